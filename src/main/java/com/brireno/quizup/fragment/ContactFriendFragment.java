/*
 * Shows the phone's contacts and marks which of them belong to app users. On create and on each
 * refresh-button click, a LoadContactsTask reads and hashes the contacts. The server reply in
 * onResponseSucceed starts a MatchContactsTask, which splits the contacts into registered and
 * unregistered lists. updateListViews puts those lists into the header's matched section and the
 * main list. Typing in the search box goes through ContactSearchWatcher and SearchHandler. These
 * helper classes read and write this fragment's package-private fields directly.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ContactListAdapter;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Contact;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactFriendFragment extends BaseRequestFragment<UserInfo[]> implements View.OnClickListener {
	ListView contactListView;
	LinearLayout loadingView;
	LinearLayout emptyView;
	LinearLayout refreshButton;
	private View rootView;
	
	ListLayout searchResultList;
	EditText searchInput;
	private ProgressBar loadingProgress;//搜索进度
	
	ContactListAdapter contactAdapter;
	ContactListAdapter searchAdapter;
	
	final Logger log = Logger.getLogger(ContactFriendFragment.class);
	com.brireno.quizup.app.ContactsLoader contactLoader; //通讯录加载类

	ArrayList<Contact> allContacts = new ArrayList<Contact>(); //全部通讯录
	
	/**
	 * MatchContactsTask fills this with unregistered, then registered, then friend contacts;
	 * SearchHandler falls back to allContacts while it is empty.
	 */
	ArrayList<Contact> searchSource = new ArrayList<Contact>(); //搜索队列
	ArrayList<Contact> filteredContacts = new ArrayList<Contact>();//过滤后的搜索结果
	
	/**
	 * After matching, friends (userType 2) are inserted at the front, so the matched section lists
	 * them before other registered users.
	 */
	ArrayList<Contact> registeredContacts = new ArrayList<Contact>();//已经注册quizup的联系人
	ArrayList<Contact> unregisteredContacts = new ArrayList<Contact>();//未注册quizup的联系人
	
	LinearLayout matchedSection; //搜索结果:quizup已注册用户区域
	
	UserInfo currentUser;
	/**
	 * MD5 of the Gson JSON of allContacts; onResponseSucceed stores it per user under
	 * PrefsKeys.contactMd5.
	 */
	String contactsHash;
	/**
	 * True when contactsHash differs from the stored value; it decides whether the full list or an
	 * empty mobile_list is uploaded.
	 */
	boolean needUpload = true;
	
	UserInfo[] serverUsers;
	/**
	 * Time of the latest keystroke; SearchHandler compares against it to drop stale delayed
	 * messages.
	 */
	long lastSearchTime=0;
	
	TextWatcher searchWatcher = new ContactSearchWatcher(this);
	int searchDelayMessage = 0x6f;
	Handler searchHandler = new SearchHandler(this);
		
	/**
	 * addHeaderView is called before setAdapter, the order older Android versions require for list
	 * headers.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_find_contact_friend,
				null);
		contactLoader = new com.brireno.quizup.app.ContactsLoader(getActivity());
		
		currentUser = UserSession.getMyUser(getActivity());
		contactAdapter = new ContactListAdapter(getActivity());
		searchAdapter = new ContactListAdapter(getActivity());
		
		contactListView = (ListView) rootView.findViewById(R.id.contactListView); 
		
		contactListView.setOnTouchListener(new ContactListTouchListener(this));
		
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_contact_friend_header, null);
		contactListView.addHeaderView(headerView);
		
		refreshButton = (LinearLayout) headerView.findViewById(R.id.contactRefreshButton);
		refreshButton.setOnClickListener(this);
		
		loadingView = (LinearLayout) headerView.findViewById(R.id.loadingFriendLayout);
		emptyView = (LinearLayout) headerView.findViewById(R.id.emptyFriendLayout);
		
		searchInput = (EditText) headerView.findViewById(R.id.contactSearchBar);
		loadingProgress = (ProgressBar) headerView.findViewById(R.id.contactSearchProgressBar);
		loadingProgress.setVisibility(View.GONE);
		
		
		searchInput.addTextChangedListener(searchWatcher);
		
		matchedSection = (LinearLayout) headerView.findViewById(R.id.contentMatchedFriendLayout);
		searchResultList = (ListLayout) headerView.findViewById(R.id.searchResultListLayout);
		searchResultList.setOnTouchListener(new ContactLayoutTouchListener(this));
		
		searchResultList.setAdapter(searchAdapter);
		contactListView.setAdapter(contactAdapter);
		
		// The first load starts only after loadingView and emptyView are found, since
		// LoadContactsTask toggles them.
		onLoginSuccess();
		log.info("onCreateView");
		return rootView;
	}
	
	/**
	 * Refresh reruns the whole load; a non-empty contact list cached in UserSession is reused
	 * rather than re-read.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.contactRefreshButton:
			onLoginSuccess();
			break;
		}
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.fragment_contact_title);
	}

	@Override
	public boolean isTrackingEnabled() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(contactAdapter != null){
			contactAdapter.onResume();
		}
		if(searchAdapter != null){
			searchAdapter.onResume();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if(contactAdapter != null){
			contactAdapter.onResume();
		}
		if(searchAdapter != null){
			searchAdapter.onResume();
		}
	}
	
	private void onLoginSuccess() {
		log.info("initAllContact -- AsyncTask");
		new LoadContactsTask(this).execute();
		
	}

	/**
	 * 更新显示数据
	 * @param showList
	 * @param hideList
	 */
	void updateListViews(List<Contact> showList, List<Contact> hideList){
		// showList fills the matched section and hides it when null or empty; hideList replaces
		// the main rows only when non-empty. For example updateListViews(null, allContacts) hides
		// the matched section, shows every contact and hides the empty view.
		if(showList != null && showList.size() > 0){
			matchedSection.setVisibility(View.VISIBLE);
			searchAdapter.setData(showList);
		}else{
			matchedSection.setVisibility(View.GONE);
		}
		if(hideList != null && hideList.size() > 0){
			log.info("showListView:普通通讯录");
			contactAdapter.setData(hideList);
		}
		// Only two nulls turn off loadingView and show the empty-state view.
		if(showList == null && hideList == null){
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onResponseSucceed(Object data) {
		Response<UserInfo[]> response = (Response<UserInfo[]>) data;
		// A detached fragment has no activity for preferences or later tasks, so the reply is
		// dropped.
		if (null == getActivity()) {
			return;
		}

		if (isVisible()) {
			log.info("json:" + response.rawJson);
			// The hash is stored only here, after a successful reply, so a load whose reply never
			// succeeds leaves the old hash in place.
			if(allContacts != null && allContacts.size() > 0){
				//存储通讯录的hash值
				final int uid = currentUser == null ? 0 : currentUser.uid;
				Editor editor = PrefsKeys.getEditor(getActivity(), uid);

				editor.putString(PrefsKeys.contactMd5, contactsHash).commit();
			}
			
			serverUsers = response.data;
			// Both lists are cleared before matching because each refresh refills them from
			// scratch.
			if(serverUsers != null && serverUsers.length > 0){//服务器端返回通讯录匹配
				ArrayList<Contact> matchedContacts = new ArrayList<Contact>();//已是好友的联系人
				registeredContacts.clear();
				unregisteredContacts.clear();
				if (allContacts != null) {
					new MatchContactsTask(this,serverUsers, allContacts, matchedContacts).execute();
				}
			}
			else{		//匹配结果为空
				// With no matches, unregisteredContacts becomes the same list object as
				// allContacts, not a copy.
				unregisteredContacts = allContacts;
				log.info("通讯录匹配结果为空");
			}
			
		}
	}

}
