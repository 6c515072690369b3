/*
 * Shows the user's Sina Weibo friends, split into those who also have an account in this app and
 * the rest, with a search box that filters them by screen name. onCreateView checks for a stored
 * access token and a bound sinaOpenId; if either is missing it shows the connect prompt, otherwise
 * it uses the cached Sina user list or fetches one through BasicDataManager. upload2MatchSinaUsers
 * sends every Sina user's id and name to the server, and the UserInfo[] reply fills matchedUsers,
 * keyed by sinaOpenId. populateSinaUsers then splits mSinaUsers into a matched list shown in a
 * header region and an unmatched list shown in the main list. Pressing connect, binding the
 * account and pulling down to refresh all lead back through findSinaWeiboUsers to that same
 * matching request.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SinaUserListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.data.SinaUserSimpleInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsAtWeiboFragment extends QuizUpBaseFragment<UserInfo[]>
        implements View.OnClickListener,SinaWeiboManager.OnSinaWeiboLoginReadyCallback,TextWatcher,PullToRefreshBase.OnRefreshListener2<ListView>{

	private Logger LOG = Logger.getLogger(FriendsAtWeiboFragment.class);
	
	private View mRootView;
	
	private EditText mHeaderSearchText;
    private PullToRefreshListView mListView;
	private ProgressBar mLoadingBar;
    private TextView mTipsView;
    private Button mConnectWeiboButton;
    private View mHeaderSearchView;
    private ProgressBar mSearchLoadingBar;
    private TextView mMatchedTitleView;
    private ListLayout mMatchedUserListLayout;
    private View mMatchedUserRegionView;
    private TextView mUmmatchedTitleView;
    
	/**
	 * Loaded lazily by isMyFriend and set back to null at the start of each populateSinaUsers
	 * pass, so every matching pass reads the friend list again.
	 */
	private List<UserInfo> myFriends;//我的好友
	/**
	 * Matched users feed mMachedUserListAdapter in the header region, and unmatched users feed the
	 * main list; resetMatchUserList clears both lists before each pass.
	 */
	private List<SinaUserInfo> mMatchedUserList = new ArrayList<SinaUserInfo>();
	private List<SinaUserInfo> mUnmatchedUserList = new ArrayList<SinaUserInfo>();
	/**
	 * Reused on every keystroke: afterTextChanged clears it and refills it with the users whose
	 * screen name contains the keyword.
	 */
	private List<SinaUserInfo> mSearchResultUserList = new ArrayList<SinaUserInfo>();
	
    private View mListEmptyView;
    
    /**
     * All Sina friends, from the cache or from the latest request; null until one of them has
     * loaded.
     */
    private SinaUserInfo[] mSinaUsers;
    
    private SinaUserListAdapter mSinaUserListAdapter;
    private SinaUserListAdapter mMachedUserListAdapter;
    
    private SinaWeiboManager mSinaWeiboLoginManager;
    
    /**
     * Bound to the looper of the thread that builds the fragment; findSinaWeiboUsers posts through
     * it so matching and view updates run on that thread.
     */
    private Handler mHanler = new Handler();
    
	/**
	 * Maps a sinaOpenId string to the app user the server matched to it; cleared before each
	 * upload and filled from the reply.
	 */
	private HashMap<String, UserInfo> matchedUsers = new HashMap<String, UserInfo>();

	@Override
	public void onResponseSucceed(Response<UserInfo[]> result) {
		// A reply that arrives while the fragment is not visible is dropped, and matchedUsers is
		// left as it was.
		if(isVisible()){
			mListView.onRefreshComplete();
			hideEmptyView();
			// A null or empty reply still reaches populateSinaUsers, so all users stay unmatched
			// and the no-match toast appears.
			if(result.data!=null && result.data.length>0){
				for(UserInfo u : result.data){
					matchedUsers.put(u.sinaOpenId, u);
				}
			}
			populateSinaUsers();
		}
	}
	
	/**
	 * Keys are built as ""+su.id, the same form upload2MatchSinaUsers sends as sinaOpenId. For
	 * example, with Sina ids 1, 2 and 3 and a reply holding sinaOpenId "2", user 2 goes to the
	 * matched list with type 2 if it is already a friend (else type 1), and the unmatched list
	 * ends as [1, 3]. Every user is first added to the unmatched list, and the matched ones are
	 * removed afterwards.
	 */
	public void populateSinaUsers(){
		myFriends = null;//清空myFriends来重刷新数据
		resetMatchUserList();
		if(mSinaUsers!=null){
			for(SinaUserInfo su : mSinaUsers){
				if(matchedUsers.containsKey(""+su.id)){
					su.matchedUser = matchedUsers.get(""+su.id);
                    if(isMyFriend(su.matchedUser)){
                        su.matchedUserType = 2;
                    }else{
                        su.matchedUserType = 1;
                    }
					mMatchedUserList.add(su);
				}
				mUnmatchedUserList.add(su);
			}
			for(SinaUserInfo su : mMatchedUserList){
				mUnmatchedUserList.remove(su);
			}
			
			mMachedUserListAdapter.setData(mMatchedUserList);
			showMatchedUserHeaderViews();
			
			mSinaUserListAdapter.setData(mUnmatchedUserList);
		}
	 
		// Also runs when mSinaUsers is null, and in that case the toast always shows.
		if(mMatchedUserList==null || mMatchedUserList.size()<=0){
			ToastUtils.showToast(getActivity(), R.string.friends_not_find_friends);
		}
	}
	
	
	/**
	 * Compares uid values against the stored friend list; target must not be null, and a null or
	 * missing friend list gives false.
	 */
	public boolean isMyFriend(UserInfo target){
		boolean isFriend = false;
		if(myFriends==null){
			myFriends = BasicDataManager.getFriendsList(getActivity());
		}
		if(myFriends!=null){
			for(UserInfo f: myFriends){
				if(f!=null && f.uid ==target.uid){
					isFriend = true;
					break;
				}
			}
		}
		return isFriend;
	}
	
	public void showAllSinaUsers(){
		if(mSinaUsers!=null){
			mSinaUserListAdapter.setData(mSinaUsers);
		}
	}
	/**
	 * Removing before adding means repeated calls never stack duplicate headers. The add order
	 * puts the matched region above the unmatched title, and both sit below the search bar added
	 * in onCreateView.
	 */
	public void showMatchedUserHeaderViews(){
		mListView.getRefreshableView().removeHeaderView(mMatchedUserRegionView);
		mListView.getRefreshableView().removeHeaderView(mUmmatchedTitleView);
		mMatchedUserRegionView.setVisibility(View.VISIBLE);
		mUmmatchedTitleView.setVisibility(View.VISIBLE);
		mListView.getRefreshableView().addHeaderView(mMatchedUserRegionView);
		mListView.getRefreshableView().addHeaderView(mUmmatchedTitleView);
		mHeaderSearchView.setBackgroundColor(getResources().getColor(R.color.friends_other_bg_blue));
	}
	
	/**
	 * Reverses showMatchedUserHeaderViews, and the search bar also takes the yellow background
	 * instead of blue.
	 */
	public void hideMatchedUserHeaderViews(){
		mMatchedUserRegionView.setVisibility(View.GONE);
		mUmmatchedTitleView.setVisibility(View.GONE);
		mListView.getRefreshableView().removeHeaderView(mMatchedUserRegionView);
		mListView.getRefreshableView().removeHeaderView(mUmmatchedTitleView);
		mHeaderSearchView.setBackgroundColor(getResources().getColor(R.color.bg_favorite_topic_yellow));
	}
	
	
	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		// On a request error or a failed response, the full Sina list is shown unsplit, because no
		// match data exists.
		super.onRequestError(errorCode, errorMessage);
		mListView.onRefreshComplete();
		showAllSinaUsers();
	}

	@Override
	public void onResponseFailure(Response<UserInfo[]> result) {
		super.onResponseFailure(result);
		showAllSinaUsers();
		mListView.onRefreshComplete();
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.friends_at_weibo);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The text watcher is attached only while the fragment is resumed, so a search cannot
		// trigger list changes while it is paused.
		mHeaderSearchText.removeTextChangedListener(this);
		if(mSinaUserListAdapter!=null){
			mSinaUserListAdapter.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mSearchLoadingBar.setVisibility(View.GONE);
		mHeaderSearchText.addTextChangedListener(this);
		if(mSinaUserListAdapter!=null){
			mSinaUserListAdapter.onResume();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		
		// Header views are inflated without a parent because they are attached later with
		// addHeaderView.
		mHeaderSearchView = inflater.inflate(R.layout.search_bar,null);
		mHeaderSearchText = (EditText)mHeaderSearchView.findViewById(R.id.search_bar_et_keyword);
		mSearchLoadingBar = (ProgressBar)mHeaderSearchView.findViewById(R.id.search_bar_pb_searching);
		mSearchLoadingBar.setVisibility(View.GONE);
	
		mMatchedUserRegionView = inflater.inflate(R.layout.colorful_titled_list_layout,null);
		mMatchedTitleView = (TextView)mMatchedUserRegionView.findViewById(R.id.colorful_titled_listlayout_tv_title);
		mMatchedUserListLayout = (ListLayout)mMatchedUserRegionView.findViewById(R.id.colorful_titled_listlayout_ll_topics);
		// The "view all" button of the reused titled-list layout is hidden, so the matched region
		// always lists every matched user.
		mMatchedUserRegionView.findViewById(R.id.colorful_titled_listlayout_btn_view_all).setVisibility(View.GONE);
		mMatchedUserRegionView.setBackgroundColor(getResources().getColor(R.color.friends_other_bg_blue));
		mMatchedTitleView.setText(R.string.friends_in_contact_others);
		
		mUmmatchedTitleView = (TextView)inflater.inflate(R.layout.friends_at_weibo_title,null);
		mUmmatchedTitleView.setText(R.string.friends_at_weibo);
		mUmmatchedTitleView.setVisibility(View.GONE);
		mMachedUserListAdapter = new SinaUserListAdapter(getActivity());
		mMatchedUserListLayout.setAdapter(mMachedUserListAdapter);
		
		mRootView = inflater.inflate(R.layout.friends_at_weibo, null);
		
        mListView = (PullToRefreshListView)mRootView.findViewById(R.id.friends_at_weibo_lv_list);
        
        mListEmptyView = mRootView.findViewById(R.id.friends_at_weibo_lyt_empty_view);
        
        mConnectWeiboButton = (Button) mListEmptyView.findViewById(R.id.friends_at_weibo_btn_bind);
        mLoadingBar = (ProgressBar) mListEmptyView.findViewById(R.id.friends_at_weibo_pb_loading);
        mConnectWeiboButton.setOnClickListener(this);
        mTipsView = (TextView) mListEmptyView.findViewById(R.id.friends_at_weibo_tv_tips);
        
        mSinaUserListAdapter = new SinaUserListAdapter(getActivity());
        
		// The search bar is the first header added, so it stays above the matched headers that are
		// later removed and re-added.
		mListView.getRefreshableView().addHeaderView(mHeaderSearchView);
        mMatchedUserRegionView.setVisibility(View.GONE);
        mListView.setOnRefreshListener(this);
        mListView.setAdapter(mSinaUserListAdapter);
        
        // The token is kept in ThirdParty.Sina and is read from storage only when it is not
        // already in memory.
        if(ThirdParty.Sina.mAccessToken==null){
			ThirdParty.Sina.mAccessToken = SinaWeiboManager.readAccessToken(getActivity());
		}
        // The friend list needs both a token and a sinaOpenId bound to this account. The expiry
        // toast appears only when the token is missing or its session is invalid.
        if(ThirdParty.Sina.mAccessToken==null||TextUtils.isEmpty(getMyInfo().sinaOpenId)){
        	showEmptyView(R.string.connect_to_weibo_tips, true, false);
        	if(ThirdParty.Sina.mAccessToken==null||!ThirdParty.Sina.mAccessToken.isSessionValid()){
        		ToastUtils.showToast(getActivity(), R.string.weibo_autho_expired);
        	}
        }
        else{
        	// A cached list is shown at once and then matched again. Without a cache, a fetch
        	// starts only if the session is still valid.
        	mSinaUsers = BasicDataManager.getSinaUsers(getActivity());
        	if(mSinaUsers==null){
        		if(!ThirdParty.Sina.mAccessToken.isSessionValid()){
            		showEmptyView(R.string.connect_to_weibo_tips, true, false);
        			ToastUtils.showToast(getActivity(), R.string.weibo_autho_expired);
        		}else{
	        		findSinaWeiboUsers(true);
        		}
        	}else{
        		mSinaUserListAdapter.setData(mSinaUsers);
        		upload2MatchSinaUsers();
        	}
        }
        return mRootView;
	}

	/**
	 * Builds one SinaUserSimpleInfo per Sina user, holding the id as a string and the screen name,
	 * and posts them as a JSON array under "friendList". The reply arrives in onResponseSucceed,
	 * onResponseFailure or onRequestError.
	 */
	private void upload2MatchSinaUsers(){
		showEmptyView(R.string.matching_weibo_friends, false, true);
		matchedUsers.clear();
		resetMatchUserList();
		if(mSinaUsers!=null){
			SinaUserSimpleInfo[] users = new SinaUserSimpleInfo[mSinaUsers.length];
			for(int i=0;i<mSinaUsers.length;i++){
				SinaUserSimpleInfo us = new SinaUserSimpleInfo();
				us.sinaOpenId = ""+mSinaUsers[i].id;
				us.name = mSinaUsers[i].screen_name;
				users[i] = us;
			}
			Request req = new AuthorizedRequest(getActivity(),
					"/dada/user/sina/friendList");
			String json = new Gson().toJson(users);
			if(!TextUtils.isEmpty(json)){
				req.addBizParam("friendList", json);
				doRequest(req ,UserInfo[].class);
			}
		}
	}
	public void resetMatchUserList(){
		mMatchedUserList.clear();
		mUnmatchedUserList.clear();
	}
	
	/**
	 * Sends ThirdParty.Sina.uid to bind the Weibo account. On success it saves the returned
	 * sinaOpenId in the stored user info and fetches friends with matching; on failure it shows
	 * the connect prompt again and clears the cached Sina users.
	 */
	private void bindSinaUser(){
		LOG.i("bindSinaUser....");
		showEmptyView(R.string.connect_to_weibo, false, true);
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/user/sina/bind");
		req.addBizParam("sinaOpenId", ""+ThirdParty.Sina.uid);
		
		doRequest(req ,UserInfo.class, new SimpleRequestCallback<UserInfo>(getActivity()){

			@Override
			public void onResponseSucceed(
					com.brireno.net.Response<UserInfo> result) {
					if(result.data!=null){//更新MyInfo的sinaOpenId
						FriendsAtWeiboFragment.this.getMyInfo().sinaOpenId = result.data.sinaOpenId;
						BasicDataManager.saveMyUserInfo(FriendsAtWeiboFragment.this.getActivity(), FriendsAtWeiboFragment.this.getMyInfo());
					}
					FriendsAtWeiboFragment.this.LOG.i("bindSinaUser succeed: "+result.message);
				    FriendsAtWeiboFragment.this.findSinaWeiboUsers(true);
			}

			@Override
			public void onResponseFailure(
					com.brireno.net.Response<UserInfo> result) {
				super.onResponseFailure(result);
				ToastUtils.showToast(FriendsAtWeiboFragment.this.getActivity(), result.message);
				FriendsAtWeiboFragment.this.showEmptyView(R.string.connect_to_weibo_tips, true, false);
				BasicDataManager.clearSinaUsers(FriendsAtWeiboFragment.this.getActivity());
			}
			
		});
	}

	/**
	 * With need2UpdateWhenFound false, the request is made without a callback, so no matching
	 * follows. With true, the callback stores the result and posts upload2MatchSinaUsers through
	 * mHanler; a null result leaves the searching prompt in place.
	 */
	public void findSinaWeiboUsers(final boolean need2UpdateWhenFound){
		showEmptyView(R.string.searching_weibo_friends, false, true);
		ToastUtils.showToast(getActivity(), "查找微博好友,请稍候...");
		hideMatchedUserHeaderViews();
		BasicDataManager.DataRequestCallback callback = new BasicDataManager.DataRequestCallback() {
			@Override
			public void onFinish(Object obj) {
				if(obj!=null){
					mSinaUsers = (SinaUserInfo[])obj;
					mHanler.post(new Runnable() {
						@Override
						public void run() {
							LOG.d("SinaUsers is ready.");
							if(need2UpdateWhenFound)
							upload2MatchSinaUsers();
						}
					});
				}
			}
		};
		if(need2UpdateWhenFound){
			BasicDataManager.requestSinaUsers(getActivity(), callback);
		}else{
			BasicDataManager.requestSinaUsers(getActivity(), null);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==mConnectWeiboButton){
			// A new manager is created for each tap, and onActivityResult forwards the login
			// result to the latest one.
			mSinaWeiboLoginManager = new SinaWeiboManager(getActivity());
			mSinaWeiboLoginManager.loginWeibo(getActivity(), this);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mSinaWeiboLoginManager!=null){
			mSinaWeiboLoginManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onWeiboLoginSuccess() {
		ToastUtils.showToast(getActivity(), R.string.connect_to_weibo_success);
		SinaWeiboManager.keepAccessToken(getActivity(), ThirdParty.Sina.mAccessToken);
		//如果已经绑定了第三方平台的ID，则直接查找微博好友，否则先进行绑定
		if(TextUtils.isEmpty(getMyInfo().sinaOpenId)){
			bindSinaUser();
			// The fetch without matching starts alongside the bind request; matching happens only
			// after the bind succeeds, when bindSinaUser calls findSinaWeiboUsers(true).
			findSinaWeiboUsers(false);
		}else{
			findSinaWeiboUsers(true);
		}
	}

	@Override
	public void onWeiboLoginFailed(String errorMessage) {
		ToastUtils.showToast(getActivity(), R.string.connect_to_weibo_failed);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Filters by case-insensitive substring on screen_name, so the keyword "Li" matches
		// "alice". A non-empty keyword replaces the main list with the results and hides the
		// matched headers. An empty keyword restores the split view if there are matches, and
		// shows all users otherwise. Nothing changes while mSinaUsers is null.
		mSearchResultUserList.clear();
		String keyword = "";
		if(s!=null){
			keyword = s.toString();
		}
		if(mSinaUsers!=null){
			if(!TextUtils.isEmpty(keyword)){
				for(SinaUserInfo user :mSinaUsers){
					if(user.screen_name!=null && (user.screen_name.toLowerCase().contains(keyword.toLowerCase()))){
						mSearchResultUserList.add(user);
					}
				}
				mSinaUserListAdapter.setData(mSearchResultUserList);
				hideMatchedUserHeaderViews();
			}else{
				if(mMatchedUserList.size()>0){
					showMatchedUserHeaderViews();
					mSinaUserListAdapter.setData(mUnmatchedUserList);
				}else{
					showAllSinaUsers();
				}
			}
		}
	}
	
	public void hideEmptyView(){
		mListEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * The prompt overlays the list. Callers pass the button for connect prompts and the spinner
	 * for searching, matching and binding.
	 */
	public void showEmptyView(int showTextResId, boolean displayButton, 
			boolean showLoading){
		mListEmptyView.setVisibility(View.VISIBLE);
		if(showLoading){
			mLoadingBar.setVisibility(View.VISIBLE);
		}
		else{
			mLoadingBar.setVisibility(View.GONE);
		}
		mTipsView.setVisibility(View.VISIBLE);
		mTipsView.setText(showTextResId);
		if(displayButton){
			mConnectWeiboButton.setVisibility(View.VISIBLE);
		}else{
			mConnectWeiboButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isNeedUmengStatistic() {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down fetches and matches again; onRefreshComplete is called only from the response
		// handlers, so a fetch that returns null keeps the refresh indicator running.
		findSinaWeiboUsers(true);
	}

	/**
	 * Pull-up does nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
}
