/*
 * Shows the phone's address book in two lists: contacts matched to app users (friends on top) and
 * plain contacts, with a search box that filters them. initAllContact loads the contacts off the
 * main thread, reusing the shared BasicDataManager.phoneContacts list when it is non-empty. It
 * compares an MD5 of the contacts' JSON with the hash stored in per-user SharedPreferences to
 * decide whether to upload the full list or an empty one. onResponseSucceed receives the matched
 * UserInfo[] result, stores the new hash and passes the users to matchMyFriends, which tags each
 * contact and feeds both adapters through showListView. Typing triggers a delayed Handler message
 * that searches the merged orderedContacts, or allContacts if no match has run yet.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ContactListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ContactsManager;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.ListLayout;
import com.brireno.util.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FriendsAtContactsFragment extends QuizUpBaseFragment<UserInfo[]> implements View.OnClickListener{
	private final Logger LOG = Logger.getLogger(FriendsAtContactsFragment.class);

	private View mRootView;
	private EditText mSearchFriendsEt;
	LinearLayout mFriendLayout;
	private ListLayout mFriendsListView;
	private LinearLayout mProgressBar;
	LinearLayout mStartContactView;
	LinearLayout mNoDataLayout;
	private ListView mContactsListView;
	ContactListAdapter mContactAdapter;
	ContactListAdapter mFriendAdapter;
	UserInfo mineUser;
	private ProgressBar mSearchingLoadingBar;
	ContactsManager CM;

	// 这里使用一个是为了查询上来我的朋友列表，
	// 另外就是如果去匹配，就可以匹配这两个LIST
	ArrayList<Contact> allContacts = new ArrayList<Contact>();
	/**
	 * Merged list built by matchMyFriends in the order plain contacts, app users, friends. Search
	 * uses it once it is non-empty.
	 */
	ArrayList<Contact> orderedContacts = new ArrayList<Contact>();
	/**
	 * Reused result buffer for searchContact, cleared on every search.
	 */
	ArrayList<Contact> searchContacts = new ArrayList<Contact>();
	/**
	 * Matched app users who are not yet friends. After matching, friends are prepended, so this
	 * becomes the upper list.
	 */
	ArrayList<Contact> dadaContactList = new ArrayList<Contact>();
	/**
	 * Contacts whose mobile had no server match (userType 0), shown in the lower list.
	 */
	ArrayList<Contact> contactUserList = new ArrayList<Contact>();
	
	
	/**
	 * MD5 of the contacts' Gson JSON. It is computed in the background and saved only after a
	 * successful response.
	 */
	String contactMD5Key;
	/**
	 * Stays true, meaning a full upload, unless the hash matches the stored one. If hashing
	 * throws, it keeps its previous value.
	 */
	boolean isUploadContact = true;
	long lastTextChangeTime = 0;

	/**
	 * Last server result. addFriendRefresh reuses it to re-match without a new request.
	 */
	UserInfo[] dadaUserList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.friends_in_contact, null);
		CM = new ContactsManager(getActivity());
		mineUser = BasicDataManager.getMineUserInfo(getActivity());
		mContactAdapter = new ContactListAdapter(getActivity());
		mFriendAdapter = new ContactListAdapter(getActivity());
		// init must run first, because initAllContact's onPreExecute shows mProgressBar, which
		// init looks up.
		init(mRootView);
		initAllContact();
		LOG.i("onCreateView");
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mContactAdapter != null) {
			mContactAdapter.onResume();
		}
		if (mFriendAdapter != null) {
			mFriendAdapter.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mContactAdapter != null) {
			mContactAdapter.onResume();
		}

		if (mFriendAdapter != null) {
			mFriendAdapter.onResume();
		}
	}

	@Override
	public boolean isNeedUmengStatistic() {
		return false;
	}


	private void init(View rootView) {
		mContactsListView = (ListView) rootView
				.findViewById(R.id.friend_contact_listview);

		mContactsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DialogUtils.hideInputMethod(mContactsListView, getActivity());
				return false;
			}
		});
		View listHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.friends_in_contact_header, null);
		mContactsListView.addHeaderView(listHeader);
		mStartContactView = (LinearLayout) listHeader
				.findViewById(R.id.friend_start_contact_layout);
		mStartContactView.setOnClickListener(this);
		mProgressBar = (LinearLayout) listHeader
				.findViewById(R.id.friend_progressbar_layout);
		mNoDataLayout = (LinearLayout) listHeader
				.findViewById(R.id.friend_nodata_view);
		mSearchFriendsEt = (EditText) listHeader
				.findViewById(R.id.friend_search_et);
		mSearchingLoadingBar = (ProgressBar) listHeader
				.findViewById(R.id.friend_pb_searching);
		mSearchingLoadingBar.setVisibility(View.GONE);
		mSearchFriendsEt.addTextChangedListener(textWatcher);
		mFriendLayout = (LinearLayout) listHeader
				.findViewById(R.id.friend_dada_view);
		mFriendsListView = (ListLayout) listHeader
				.findViewById(R.id.friend_dada_listview);
		mFriendsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DialogUtils.hideInputMethod(mFriendsListView, getActivity());
				return false;
			}
		});

		// Adapter
		mFriendsListView.setAdapter(mFriendAdapter);
		mContactsListView.setAdapter(mContactAdapter);
	}

	/**
	 * 获取通讯录 (不是直接重新去获取，进这个页面就获取通讯录)
	 */
	public void initAllContact() {
		LOG.i("initAllContact -- AsyncTask");
		// 获取通讯录
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// 如果手机通讯录已经在别的地方获取过，在这里就不需要再去查询了。
				if (BasicDataManager.phoneContacts != null
						&& BasicDataManager.phoneContacts.size() > 0) {
					// Assigns the shared list object itself, so userInfo and userType set later in
					// matchMyFriends are visible through BasicDataManager.phoneContacts too.
					allContacts = BasicDataManager.phoneContacts;
				} else {
					allContacts = CM.getContacts();
					// A null or empty result is cached as well, but only a non-empty cache is
					// reused, so the next call queries again.
					BasicDataManager.phoneContacts = allContacts;
				}
				if (allContacts != null) {
					// 把通讯录变成MD5看看本地SP里是否有缓存过
					try {
						contactMD5Key = Md5Utils.md5(new Gson()
								.toJson(allContacts).toString());
						// With no logged-in user, the preferences are keyed by uid 0.
						int uid = 0;
						if (mineUser != null) {
							uid = mineUser.uid;
						}
						SharedPreferences sp = SharedPreferenceUtil
								.getSharedPreferences(getActivity(), uid);
						// The default empty string never equals a real hash, so a first run or
						// cleared data leads to a full upload.
						String oldMd5Key = sp.getString(
								SharedPreferenceUtil.CONTACT_MD5, "");
						// MD5有缓存，并且和缓存中的MD5对比一样
						if (oldMd5Key.equals(contactMD5Key)) {
							isUploadContact = false;
						} else {
							isUploadContact = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (allContacts != null && allContacts.size() > 0) {
					// 展示数据列表
					showListView(null, allContacts);
					mProgressBar.setVisibility(View.GONE);
					// MD5里是空的话，说明是第一次获取通讯录，或者是用户清除数据了
					// 通讯录MD5变化说明通讯录的数据变化了
					if (isUploadContact) {
						LOG.i("上报通讯录");
						uploadContact(allContacts);// 上报通讯录
					} else {
						LOG.i("上报空的通讯录");
						uploadContact(null);// 上报空的通讯录(网络请求)
					}
				} else {
					// With no contacts, no request is sent, so the friend lists stay unfilled.
					mProgressBar.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
					ToastUtils.showToast(getActivity(), "查找好友失败。", 1000);
				}
			}
		}.execute();
	}

	/**
	 * 刷新列表展示的好友
	 */
	public void addFriendRefresh() {
		// Re-tags contacts from the last server result, e.g. after the friends list changes.
		// Without a result, it reloads and re-requests from the start.
		if (dadaUserList != null && dadaUserList.length > 0) {
			matchMyFriends(allContacts, dadaUserList);// 去处理数据
		} else {
			// 重新初始化获取通讯录
			initAllContact();
		}
	}

	/**
	 * 展示通讯录列表
	 * 
	 * @param friends
	 *            好友
	 * @param contacts
	 *            联系人列表
	 */
	private void showListView(List<Contact> friends, List<Contact> contacts) {
		// The friends section is hidden when the list is null or empty.
		if (friends != null && friends.size() > 0) {
			mFriendLayout.setVisibility(View.VISIBLE);
			mFriendAdapter.setData(friends);
		} else {
			mFriendLayout.setVisibility(View.GONE);
		}
		// An empty or null contacts list leaves the contact adapter showing its previous data.
		if (contacts != null && contacts.size() > 0) {
			LOG.i("showListView:普通通讯录");
			mContactAdapter.setData(contacts);
		}
		// The no-data view appears only when both arguments are null, not when they are merely
		// empty.
		if (friends == null && contacts == null) {
			mProgressBar.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
		} else {
			mNoDataLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 搜索联系人
	 * 
	 * @param contactList
	 *            联系人列表
	 * @param keyWord
	 *            关键字
	 */
	private void searchContact(ArrayList<Contact> contactList, String keyWord) {
		// A null or empty source list leaves the display unchanged.
		if (contactList != null && contactList.size() > 0) {
			searchContacts.clear();
			Iterator<Contact> contacts = contactList.iterator();
			while (contacts.hasNext()) {
				Contact c = contacts.next();
				// Case-sensitive substring match on name or mobile. For example, the keyword "138"
				// matches any mobile containing it.
				if (c.name.contains(keyWord) || c.mobile.contains(keyWord)) {
					// Inserting at index 0 reverses source order: matches [A, B] become [B, A].
					// Searching orderedContacts therefore lists friends first.
					searchContacts.add(0, c);
				}
			}
			showListView(null, searchContacts);
		}
	}

	/**
	 * 上报通讯录 同意通讯录匹配的朋友接口
	 */
	private void uploadContact(ArrayList<Contact> contactList) {
		// Requests need the Activity as context, so nothing is sent once the fragment is detached.
		if (getActivity() == null) {
			return;
		}
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/mobile/mobileList");
		if (contactList != null) {
			// A null list, the unchanged-hash case, sends an empty string instead of JSON.
			req.addBizParam("mobile_list", new Gson().toJson(contactList));
		} else {
			req.addBizParam("mobile_list", "");
		}
		doRequest(req, UserInfo[].class);
	}

	/**
	 * 常规接口处理结果
	 */
	@Override
	public void onResponseSucceed(Response<UserInfo[]> result) {

		// Results arriving while detached or hidden are dropped, and the hash is not saved, so the
		// next load uploads again.
		if (getActivity() == null || !isVisible()) {
			return;
		}
		LOG.i("json:" + result.rawJson);
		// Saving the hash marks this address book as uploaded, so later loads with the same
		// contacts send an empty list.
		if (allContacts != null && allContacts.size() > 0) {
			int uid = (mineUser == null) ? 0 : mineUser.uid;
			SharedPreferences.Editor editor = SharedPreferenceUtil
					.getSharedPreferenceEditor(getActivity(), uid);
			editor.putString(SharedPreferenceUtil.CONTACT_MD5, contactMD5Key)
					.commit();
		}
		dadaUserList = result.data;
		if (dadaUserList != null && dadaUserList.length > 0) {
			// 去比较数据
			matchMyFriends(allContacts, dadaUserList);
		} else {
			// With no matched users, every contact counts as plain; the lists already shown by
			// initAllContact stay as they are.
			contactUserList = new ArrayList<Contact>();
			if (allContacts != null) {
				contactUserList.addAll(allContacts);
			}
			LOG.i("通讯录匹配结果为空");
		}

	}

	private void matchMyFriends(final ArrayList<Contact> allContacts,
			final UserInfo[] dadaUsers) {
		// The shared lists are cleared on the calling thread before the background task refills
		// them.
		final ArrayList<Contact> friendList = new ArrayList<Contact>();
		dadaContactList.clear();
		contactUserList.clear();
		if (allContacts != null) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					if (dadaUsers != null && dadaUsers.length > 0) {

						// 开始比较数据
						List<UserInfo> myFriends = BasicDataManager
								.getFriendsList(getActivity());
						HashMap<String, UserInfo> dadaUsersMap = new HashMap<String, UserInfo>();
						HashMap<Integer, UserInfo> friendUsersMap = new HashMap<Integer, UserInfo>();

						Iterator<Contact> allContactsIt = null;

						// 用服务器返回的用户生成以手机号为键的Map
						for (UserInfo user : dadaUsers) {
							// If two users share a mobile, the later one in the array wins.
							dadaUsersMap.put(user.mobile, user);
						};

						// 生成我的朋友列表的MAP，方便后面用uid去匹配到好友
						if (myFriends != null) {
							for (UserInfo user : myFriends) {
								friendUsersMap.put(user.uid, user);
							}
						}

						if (dadaUsersMap.size() > 0) {
							// 循环比较通讯录和同意通讯录的皮皮用户。 同时加入加入我的好友
							allContactsIt = allContacts.iterator();
							while (allContactsIt.hasNext()) {
								Contact contact = allContactsIt.next();
								// Matching is exact string equality of mobile numbers.
								if (dadaUsersMap.containsKey(contact.mobile)) {
									contact.userInfo = dadaUsersMap
											.get(contact.mobile);// 将对应的那个UserInfo放到contact中
									if (friendUsersMap
											.containsKey(contact.userInfo.uid)) {
										// userType is 2 for friends, 1 for matched app users who
										// are not friends, and 0 for unmatched contacts.
										contact.userType = 2;
										friendList.add(contact);
									} else {
										contact.userType = 1;
										dadaContactList.add(contact);
									}
								} else {
									contact.userType = 0;
									contactUserList.add(contact);
								}
							}
						}

					} else {
						contactUserList = allContacts;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// 合并联系人列表，以供搜索
					orderedContacts.clear();
					orderedContacts.addAll(contactUserList);
					orderedContacts.addAll(dadaContactList);
					orderedContacts.addAll(friendList);
					// Prepends friends: friends [F] and users [U1, U2] give [F, U1, U2].
					// orderedContacts was copied before this, so it is unaffected.
					dadaContactList.addAll(0, friendList);// 把我的好友添加到列表最上面
					showListView(dadaContactList, contactUserList);
				}
			}.execute();
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String newKeyword = s.toString();
			// Clearing the box restores the full lists at once, without the delay.
			if (TextUtils.isEmpty(newKeyword)) {
				showListView(dadaContactList, contactUserList);
			} else {
				// Debounce: each keystroke posts a message 200 ms later, and the handler acts only
				// if more than 150 ms passed since the last keystroke. Keys at 0 and 100 ms: the
				// first message, at 200 ms, sees 100 ms and is ignored; the second, at 300 ms,
				// sees 200 ms and searches.
				lastTextChangeTime = System.currentTimeMillis();
				handler.sendEmptyMessageDelayed(HANLER_MESSAGE_WHAT_TEXT_CHANGE,
						200);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Message what value for the debounced search.
	 */
	private int HANLER_MESSAGE_WHAT_TEXT_CHANGE = 111;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (System.currentTimeMillis() - lastTextChangeTime > 150) {
				// Reads the box's current text, not the text present when the message was posted.
				String input = mSearchFriendsEt.getText().toString();
				if (!input.isEmpty()) {
						// orderedContacts is empty until a match has run, so the raw contacts are
						// searched instead.
						if (orderedContacts.size() > 0) {
							searchContact(orderedContacts, input);
						} else {
							searchContact(allContacts, input);
						}
				} else {
					showListView(dadaContactList, contactUserList);
				}
			}
		};
	};

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.friends_in_contact_title);
	}

	@Override
	public void onClick(View v) {
		// The header view restarts the whole load, upload and match.
		if (v.getId() ==R.id.friend_start_contact_layout){
			initAllContact();
		}

	}



}
