/*
 * One fragment serves four user-list screens chosen by friendType: new followers, fans, follows
 * and search. Callers configure it with setFriendType, setUid and setTopic before it resumes.
 * onResume reloads the cached friends list and starts the request for the chosen mode. Every
 * result is drawn by initFriendsData, which rebuilds all rows in mMyFriendsLayout. In search mode,
 * uid 0 sends debounced server searches through a Handler, while a nonzero uid filters
 * mFriendOfFriendList in memory. With a topic set, each row offers a challenge instead of the play
 * and add buttons. onPause cancels the current search and pending messages and clears the search
 * bar.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.FriendsActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.ui.views.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendsAtAppFragment extends QuizUpBaseFragment<UserInfo> implements View.OnClickListener{
	private Logger LOG = Logger.getLogger(FriendsAtAppFragment.class);

	/**
	 * Values for friendType, read by the switch in onResume.
	 */
	public static final int FRIEND_FANS = 1;
	public static final int FRIEND_FOLLWER = 2;
    public static final int FRIEND_NEW = 0;
	public static final int FRIEND_SERACH = 3;

	private static final int FRIENDS_MY_FRIENDS = 1;
	private static final int FRIENDS_SEARCH_FRIENDS = 2;

    private Topic mTopic = null;
	/**
	 * Time of the last keystroke; the handler compares against it to debounce searches.
	 */
	long lastTextChangeTime = 0l;
	private SimpleRequestCallback<UserInfo[]> searchFriendsCallback;
	private SearchBar mSearchBar;
	/**
	 * Kept so a new search can cancel the previous one, and onPause can cancel whatever is still
	 * running.
	 */
	private FinalRequest<Request, UserInfo[]> mCurrentSearchRequest;
	private int HANLER_MESSAGE_WHAT_TEXT_CHANGE = 111;
	int friendType = FRIEND_FOLLWER;
	/**
	 * 0 means the signed-in user's own lists; a nonzero uid shows another user's lists and makes
	 * search filter locally.
	 */
	private int mUid;

    private List<UserInfo> mMyFriendsList = new ArrayList<UserInfo>();
    private List<UserInfo> mFriendOfFriendList = null;

    private LinearLayout mMyFriendsLayout;
    private View mRootView;
    private LinearLayout mAddFriendsLayout;
    private LinearLayout noFriendsLayout;
    private TextView mFriendsTipsView;

	/**
	 * Resets mUid to 0, so setUid must be called after setTopic when both are needed.
	 */
	public void setTopic(Topic topic) {
		mTopic = topic;
		mUid = 0;
	}

	// Searches only once the keyword has been stable for a short while
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HANLER_MESSAGE_WHAT_TEXT_CHANGE){
				// Each keystroke posts a message 200 ms later, and only a message that finds more
				// than 150 ms of quiet searches. Example: keys at t=0 and t=100 post messages for
				// t=200 and t=300; the first sees a 100 ms gap and is skipped, the second sees 200
				// ms and searches. An empty box never searches.
				if((System.currentTimeMillis() - lastTextChangeTime > 150) && !TextUtils.isEmpty(mSearchBar.getSearchEditText().getText().toString())){
					requestSearchFriendsList(mSearchBar.getSearchEditText().getText().toString());
				}
			}
		}
	};

	private SearchBar.OnSearchKeywordChangeListener mOnSearchKeywordChangeListener = new SearchBar.OnSearchKeywordChangeListener() {

		@Override
		public void onSearchKeywordCleaned() {
            // Clearing the keyword in the user's own view redraws the full cached friends list.
            if (mUid == 0) {
                initMyFriendsList();
            } else if (mFriendOfFriendList != null) {
            }

		}

		@Override
		public void afterSearchKeywordChanged(String keyword) {
			LOG.d("afterSearchKeywordChanged: " + keyword);
			lastTextChangeTime = System.currentTimeMillis();
			if (mUid == 0) {
			   handler.sendEmptyMessageDelayed(HANLER_MESSAGE_WHAT_TEXT_CHANGE, 200);
			} else {
				// Filters in memory and redraws at once, with no request and no debounce.
				List<UserInfo> resultList = searchFriendsOfFriend(keyword);
                initFriendsData(resultList, mMyFriendsLayout, FRIENDS_MY_FRIENDS);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LOG.d("onCreateView()");
        mRootView = inflater.inflate(R.layout.friends_in_app, null);
		initViews(mRootView);
		initRequestCallbacks();
		return mRootView;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Refreshed on every resume so rows can tell friends from non-friends after changes made
	    // on other screens.
	    mMyFriendsList = BasicDataManager.getFriendsList(getActivity());
	    switch (friendType) {
        case FRIEND_NEW:
            setTitle(R.string.new_friends);
            mFriendsTipsView.setVisibility(View.VISIBLE);
            mAddFriendsLayout.setVisibility(View.VISIBLE);
            requestNewfFriendList();
            break;
        case FRIEND_FANS:
            setTitle(R.string.fans);
            requestFollowerOfFriendList(mUid);
            break;
        case FRIEND_FOLLWER:
            setTitle(R.string.follower);
            // A nonzero uid lists that user's follows; otherwise the signed-in user's own.
            if (mUid != 0) {
                requestFriendOfFriendList(mUid);
            } else {
                requestFriendOfFriendList(BasicDataManager.getMineUserInfo(getActivity()).uid);
            }
            break;
        case FRIEND_SERACH:
            setTitle(R.string.friends_find_friends);
            mSearchBar.setVisibility(View.VISIBLE);
            // The keyword listener is attached only in search mode, so other modes never trigger
            // searches.
            mSearchBar.setOnSearchKeywordChangeListener(mOnSearchKeywordChangeListener);
            initMyFriendsList();
            break;

        default:
            break;
        }
	}

	public void setUid(int uid) {
		mUid = uid;
	}

	public void setFriendType(int type) {
		friendType = type;
	}

	private void initRequestCallbacks() {
		searchFriendsCallback = new SimpleRequestCallback<UserInfo[]>(getActivity()) {
			public void beforeRequestStart() {
				super.beforeRequestStart();
				if (!isVisible()) {
				}
			};

			public void afterResponseEnd() {
				super.afterResponseEnd();
				if (!isVisible()) {
				}
			};

			@Override
			public void onResponseSucceed(Response<UserInfo[]> result) {
				if (!isVisible()) {
					return;
				}
				// Puts results already in the friends list (matched by uid) first and all others
				// after, each group in server order. Example: results [A,B,C] with B a friend
				// gives [B,A,C].
				if (result.data != null && result.data.length > 0) {
					List<UserInfo> mInfos = BasicDataManager.getFriendsList(getActivity());
					List<UserInfo> mResultList = Arrays.asList(result.data);
					List<UserInfo> mCommonList = new ArrayList<UserInfo>();
					List<UserInfo> mNotCommonList = new ArrayList<UserInfo>();
					if (mInfos != null && mInfos.size() > 0 ) {
					    for (int i = 0; i < mResultList.size(); i++) {
					       boolean isCommon = false;
						   for (int j = 0; j < mInfos.size(); j++) {
						       if (mResultList.get(i).uid == mInfos.get(j).uid) {
						           mCommonList.add(mResultList.get(i));  //把这些共同好友排到前边
						           isCommon = true;
						           break;
						       }
						   }
						   if (!isCommon) {
						       mNotCommonList.add(mResultList.get(i)); //搜索到的非共同好友放在下面的列表部分
						   }
						}
					} else {
					    mNotCommonList.addAll(mResultList);  //如果没有好友，那搜出来的都不是好友
					}
					mCommonList.addAll(mNotCommonList);
					initFriendsData(mCommonList, mMyFriendsLayout, FRIENDS_SEARCH_FRIENDS);
				} else {
				    List<UserInfo> mCommonList = new ArrayList<UserInfo>();
				    initFriendsData(mCommonList, mMyFriendsLayout, FRIENDS_SEARCH_FRIENDS);

				}
			}
		};
	}

	private void initViews(View v) {
		mSearchBar = (SearchBar) v.findViewById(R.id.friends_in_app_v_search_bar);
		mSearchBar.setSearchHint(R.string.friends_search_hint);
		mSearchBar.setBackgroundResource(R.color.text_white);
		mMyFriendsLayout = (LinearLayout) v.findViewById(R.id.my_friends_layout);
		mFriendsTipsView = (TextView) v.findViewById(R.id.friends_tips);
		mAddFriendsLayout = (LinearLayout) v.findViewById(R.id.add_friends_view);
        noFriendsLayout = (LinearLayout) v.findViewById(R.id.no_friends_view);
		mAddFriendsLayout.setOnClickListener(this);
		noFriendsLayout.setOnClickListener(this);
	}

	/**
	 * A null cached list leaves the layout as it was.
	 */
	private void initMyFriendsList() {
        mMyFriendsList = BasicDataManager.getFriendsList(getActivity());
        if (mMyFriendsList != null) {
            initFriendsData(mMyFriendsList, mMyFriendsLayout, FRIENDS_MY_FRIENDS);
        }
	}

	private void requestFriendOfFriendList(int uid) {
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/user/friend/list");
		req.addBizParam("uid", uid);
		doRequest(req, UserInfo[].class, new SimpleRequestCallback<UserInfo[]>(getActivity()) {
		    public void onResponseSucceed(Response<UserInfo[]> result) {
		        if (result.data != null && result.data.length > 0) {
		            // Stored so searchFriendsOfFriend can filter it later; an empty response keeps
		            // the previous rows and list.
		            mFriendOfFriendList = Arrays.asList(result.data);
		            initFriendsData(mFriendOfFriendList, mMyFriendsLayout, FRIENDS_MY_FRIENDS);
		        }
		    }
		});
	}

	private void requestNewfFriendList() {
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/follower/new/list");
		doRequest(req, UserInfo[].class, new SimpleRequestCallback<UserInfo[]>(getActivity()) {
		    public void onResponseSucceed(Response<UserInfo[]> result) {
		        if (result.data != null && result.data.length > 0) {
		            mFriendOfFriendList = Arrays.asList(result.data);
		            initFriendsData(mFriendOfFriendList, mMyFriendsLayout, FRIENDS_MY_FRIENDS);
		        } else {
		            // Only this mode shows the empty view; its click opens the fans list.
		            noFriendsLayout.setVisibility(View.VISIBLE);
		        }
		    }
		});
	}

	private void requestFollowerOfFriendList(int uid) {
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/user/follower/list");
		req.addBizParam("uid", uid);
		doRequest(req, UserInfo[].class, new SimpleRequestCallback<UserInfo[]>(getActivity()) {
		    public void onResponseSucceed(Response<UserInfo[]> result) {
		        if (result.data != null && result.data.length > 0) {
		            mFriendOfFriendList = Arrays.asList(result.data);
		            initFriendsData(mFriendOfFriendList, mMyFriendsLayout, FRIENDS_MY_FRIENDS);
		        }
		    }
		});
	}

	/**
	 * Removes every row, then inflates one row per user in list order. Each listener captures its
	 * own row's UserInfo, so clicks act on the right user. The int argument shadows the friendType
	 * field.
	 */
	private void initFriendsData(final List<UserInfo> friendsList, LinearLayout layout, int friendType) {
		layout.removeAllViews();
		if(friendsList!=null && friendsList.size()>0) {
			for (int i=0; i<friendsList.size(); i++) {
				final UserInfo mFriendInfo = friendsList.get(i);
	            View mFriItem;
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.friends_list_item, null);
				mFriItem = view.findViewById(R.id.friend_item);
				RoundedImageView mFriAvatar = (RoundedImageView) view.findViewById(R.id.friend_avatar);
				TextView mFriLevel = (TextView) view.findViewById(R.id.friend_level);
				TextView mFriName = (TextView) view.findViewById(R.id.friend_name);
				LinearLayout mOperatLayout = (LinearLayout) view.findViewById(R.id.friend_operate_view);
				TextView mOperatView1 = (TextView) view.findViewById(R.id.friend_operate1);
				View mFriDivideLine = view.findViewById(R.id.friend_divide_line);
				TextView mOperateView2 = (TextView) view.findViewById(R.id.friend_operate2);
				displayImageSmallest(mFriAvatar, friendsList.get(i).avatarName, R.drawable.ic_friend_default_avatar);
				mFriName.setText(friendsList.get(i).getFriendlyName());
				mFriLevel.setText(friendsList.get(i).levelTitle);

				// Every row gets a divider except the last, so a single row has none.
				if (i == 0) {
				    if (i == friendsList.size() - 1) {
				        mFriDivideLine.setVisibility(View.GONE);
				    } else {
				        mFriDivideLine.setVisibility(View.VISIBLE);
				    }
				} else {
				    if (i == friendsList.size() - 1) {
				        mFriDivideLine.setVisibility(View.GONE);
				    } else {
				        mFriDivideLine.setVisibility(View.VISIBLE);
				    }
				}

				// With a topic set, the row's action starts a challenge against this user on that
				// topic, passing play type 1.
				if(mTopic!=null) {
					mOperatView1.setText(R.string.profile_btn_challenge);
					mOperatLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				            Intent intent = new Intent(getActivity(),LoadPlayInfoActivity.class);
				            intent.putExtra("topic", mTopic);
				            intent.putExtra("challenge_rival_Uid", mFriendInfo.uid);
				            intent.putExtra("playType", 1);
				            getActivity().startActivity(intent);
						}
					});
				} else {
				    // Membership uses List.contains, so it depends on how UserInfo defines
				    // equality. The user's own row hides both actions with INVISIBLE, which keeps
				    // the row layout aligned.
				    if (mMyFriendsList != null && mMyFriendsList.contains(mFriendInfo)) {
                        mOperatView1.setVisibility(View.VISIBLE);
                    } else if (mFriendInfo.uid == getMyInfo().uid) {
                        mOperatView1.setVisibility(View.INVISIBLE);
                        mOperateView2.setVisibility(View.INVISIBLE);
                    } else {
                        mOperatView1.setVisibility(View.VISIBLE);
                        mOperateView2.setVisibility(View.VISIBLE);
                    }
					mOperatView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						      Intent intent = new Intent(getActivity(), SelectTopicActivity.class);
		                      intent.putExtra("user_info", mFriendInfo);
		                      getActivity().startActivity(intent);
						}
					});

					mOperateView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    // Passes the clicked view so it can be hidden once the add succeeds.
						    addFriends(mFriendInfo, (TextView)v);
						}
					});
				}

				mFriItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("uid", mFriendInfo.uid);
                        intent.setClass(getActivity(), ProfileCenterActivity.class);
                        // Started through the host activity with request code 101, so any result
                        // goes to that activity.
                        getActivity().startActivityForResult(intent, 101);
                    }

                });
				layout.addView(view);
			}
		}
	}

	/**
	 * Does nothing for a null user. On success it hides the add button, shows the server's
	 * message, records the friend locally so later redraws treat them as one, and asks
	 * BasicDataManager for a fresh list. The host must be a QuizUpBaseActivity, because of the
	 * cast.
	 */
	private void addFriends(final UserInfo friendInfo, final TextView operatView) {
        if (friendInfo != null) {
            Request req = new AuthorizedRequest(getActivity(), "/dada/friend/add");
            req.addBizParam("fid", friendInfo.uid);
            doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {
                public void onResponseSucceed(Response<Void> result) {
                    operatView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), result.message, Toast.LENGTH_LONG).show();
                    mMyFriendsList.add(friendInfo);
                    BasicDataManager.requestFriendList((QuizUpBaseActivity)getActivity());
                }
            });
        }
	}

	private void requestSearchFriendsList(String keyword) {
        mRootView.setBackgroundColor(getResources().getColor(R.color.friends_list_friends_item_bg));
		Request req = new AuthorizedRequest(getActivity(), "/dada/user/search");
		req.addBizParam("keyword", keyword);
		// Cancels the older search so a late result cannot overwrite a newer one.
		if (mCurrentSearchRequest != null) {
			mCurrentSearchRequest.cancelRequest();
		}
		mCurrentSearchRequest = doRequest(req, UserInfo[].class, searchFriendsCallback);
	}

	/**
	 * Case-insensitive substring match on nickName, falling back to dadaId. Each user is added at
	 * most once, in list order. An empty keyword or no loaded list returns an empty list.
	 */
	private  List<UserInfo> searchFriendsOfFriend(String keyword){
	    List<UserInfo> searchResult = new ArrayList<UserInfo>();
	    if (!TextUtils.isEmpty(keyword)) {
	        if (mFriendOfFriendList != null && mFriendOfFriendList.size() > 0) {
	            for (UserInfo u : mFriendOfFriendList) {
                    if (!TextUtils.isEmpty(u.nickName) && u.nickName.toLowerCase().contains(keyword.toLowerCase())) {
                        searchResult.add(u);
                    } else if (!TextUtils.isEmpty(u.dadaId) && u.dadaId.toLowerCase().contains(keyword.toLowerCase())) {
                        searchResult.add(u);
                    }
	            }
	        }
	    }
	    return searchResult;
	 }

	/**
	 * The lists here arrive through the per-request callbacks instead of this one.
	 */
	@Override
	public void onResponseSucceed(Response<UserInfo> result) {

	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.friend);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the running search, clears the box and stops watching text. Removing pending
		// messages keeps a delayed search from firing while paused.
		if(mCurrentSearchRequest!=null) {
			mCurrentSearchRequest.cancelRequest();
		}
		if (mSearchBar != null) {
			mSearchBar.clear();
			mSearchBar.stopWatchingTextChange();
		}
		handler.removeMessages(HANLER_MESSAGE_WHAT_TEXT_CHANGE);
		LOG.d("message is remove: still has msg? " + handler.hasMessages(HANLER_MESSAGE_WHAT_TEXT_CHANGE));
	}

	@Override
	public boolean isNeedUmengStatistic(){
		return false;
	}

	@Override
	public boolean isShowLoadingInHeaderBar(){
	    return true;
	}

	@Override
	public boolean isShowLoadingInCenter(){
		return false;
	}

    @Override
    public void onClick(View v) {
        // The empty view opens another instance of this screen in fans mode for uid 0; the add
        // view opens FriendsActivity.
        if (v.equals(noFriendsLayout)) {
            Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
            intent.putExtra("uid", 0);
            intent.putExtra("friend_list_type", FRIEND_FANS);
            getActivity().startActivity(intent);
        } else if (v.equals(mAddFriendsLayout)) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            getActivity().startActivity(intent);
        }
    }

}
