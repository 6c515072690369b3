/*
 * Shows the user's Sina friends and marks which are app users and which are already friends.
 * onCreateView does one of three things: prompts for binding, shows the saved Sina list and
 * re-matches it, or fetches the list with the stored token. loadFriendList sends the friends' open
 * ids to the server. onResponseSucceed splits sinaFriends into matchedUsers, shown in a header
 * section, and unmatchedUsers, shown in the main list. Typing filters sinaFriends by screen name
 * and hides the headers until the text is cleared.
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
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SinaUserListAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.data.SinaUserSimpleInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.LoginListener;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.WeiboShareManager;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaFriendFragment extends BaseRequestFragment<UserInfo[]> implements TextWatcher, View.OnClickListener,
	LoginListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Friend list of the current user, loaded lazily by isAppUser and reset to null on each server
	 * reply.
	 */
	private List<UserInfo> appUsers;
	private SinaUserListAdapter friendAdapter, matchedAdapter ;
	private View contentView;
	private View matchedSectionHeader;
	private TextView sinaTitleHeader, matchedSectionTitle;
	private View searchBar;
	private EditText searchInput;
	private ProgressBar searchProgress, loadingBar;
	private ListLayout matchedList;
	private Button bindButton;
	private View statusView;
	private WeiboShareManager sinaAuthHelper;
	private TextView statusText;
	/**
	 * Full Sina friend list; matching, filtering and showAllSinaUsers all start from it.
	 */
	SinaUserInfo[] sinaFriends;
	private PullToRefreshListView pullListView;
	Logger log = Logger.getLogger(SinaFriendFragment.class);

	/**
	 * Friends whose open id appeared in the server reply, shown through matchedAdapter in the
	 * header section.
	 */
	private List<SinaUserInfo> matchedUsers = new ArrayList<SinaUserInfo>();
	/**
	 * The rest of sinaFriends, shown in the main list while the headers are visible.
	 */
	private List<SinaUserInfo> unmatchedUsers = new ArrayList<SinaUserInfo>();
	private List<SinaUserInfo> filteredSinaUsers = new ArrayList<SinaUserInfo>();
	Handler handler = new Handler();
	/**
     * 新浪用户的openId<->UserInfo对象的映射.
     */
	private HashMap<String, UserInfo> userByOpenId = new HashMap<String,UserInfo>();

	/**
	 * 判断一个用户是否在好友列表中
	 * @param user
	 * @return
	 */
    private boolean isAppUser(final UserInfo user) {
        // onResponseSucceed nulls appUsers before its loop, so the first lookup reloads the friend
        // list and later lookups in that reply reuse it.
        if (appUsers==null) {
            appUsers = UserSession.getFriends(getActivity());
        }
        if(appUsers != null) {
            for(final UserInfo appUser : appUsers) {
                if (appUser == null) {
                    continue;
                }
                if (appUser.uid == user.uid) {
                    return true;
                }
            }
        }
        return false;
    }

	@Override
	public final boolean isTrackingEnabled() {
		return false;
	}

	/**
	 * Filtering is a case-insensitive substring test on screen_name; for example, "ab" keeps "Abc"
	 * and "xAB". Results go to the main list with the headers hidden. Clearing the text restores
	 * the matched and unmatched split, or the full list when nothing matched. Nothing happens
	 * while sinaFriends is null.
	 */
	@Override
	public void afterTextChanged(Editable eb) {
		filteredSinaUsers.clear();
		final String filterString = (eb == null ? "" : eb.toString());
		if(sinaFriends != null){
			if (!TextUtils.isEmpty(filterString)) {
				for (SinaUserInfo user : sinaFriends) {
					if (user.screen_name != null
							&& user.screen_name.toLowerCase().contains(filterString.toLowerCase())) {
						filteredSinaUsers.add(user);
					}
				}
				friendAdapter.setData(filteredSinaUsers);
				hideHeaders();
			} else { //搜索栏内容为空
				if(matchedUsers.size() > 0) {
					showHeaders();
					friendAdapter.setData(unmatchedUsers);
				} else {
					showAllSinaUsers();
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {

	}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
                              int count) {

    }

	/**
	 * This fragment is passed as the LoginListener; onActivityResult forwards results to the same
	 * helper.
	 */
	public void onClick(View view) {
		if (view == bindButton) {
			sinaAuthHelper = new WeiboShareManager(getActivity());
			sinaAuthHelper.login(getActivity(), this);
		}
	}

	/**
	 * For example, showStatus(R.string.fragment_sina_bind, true, false) shows the bind prompt with
	 * its button and no spinner.
	 */
	public final void showStatus(int textId, boolean showButton, boolean showLoading) {
		statusView.setVisibility(View.VISIBLE);
		if (showLoading) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(textId);
		if (showButton) {
			bindButton.setVisibility(View.VISIBLE);
		} else {
			bindButton.setVisibility(View.GONE);
		}
	}

	private void showAllSinaUsers() {
		if (sinaFriends != null) {
			friendAdapter.setData(sinaFriends);
		}
	}
	
	/**
	 * Both headers are removed before being added again, so repeated calls do not stack
	 * duplicates. They always follow the search bar, which onCreateView attached first.
	 */
	private void showHeaders() {
		//重置listView
		 pullListView.getRefreshableView().removeHeaderView(matchedSectionHeader);
		 pullListView.getRefreshableView().removeHeaderView(sinaTitleHeader);
		 
		 matchedSectionHeader.setVisibility(View.VISIBLE);
		 sinaTitleHeader.setVisibility(View.VISIBLE);
		 pullListView.getRefreshableView().addHeaderView(matchedSectionHeader);
		 pullListView.getRefreshableView().addHeaderView(sinaTitleHeader);
		 searchBar.setBackgroundColor(getResources().getColor(R.color.white));//白色背景
	}

	/**
	 * Used while filtering and while reloading, so the matched section and Sina title are off the
	 * list.
	 */
	private void hideHeaders() {
		matchedSectionHeader.setVisibility(View.GONE);
		sinaTitleHeader.setVisibility(View.GONE);
		pullListView.getRefreshableView().removeHeaderView(matchedSectionHeader);
		pullListView.getRefreshableView().removeHeaderView(sinaTitleHeader);
		searchBar.setBackgroundColor(getResources().getColor(R.color.fa_green));//绿色背景
	}
	
	/**
	 * Sends each friend's id and screen name to the server. The map and both lists are cleared
	 * first, so a reply reflects only this request. With sinaFriends null, nothing is sent and the
	 * fetching status stays.
	 */
	final void loadFriendList() {
        showStatus(R.string.fragment_fetch_friends, false, true);
        userByOpenId.clear();
        clearLists();
        if (sinaFriends != null) {
            final SinaUserSimpleInfo[] friends = new SinaUserSimpleInfo[sinaFriends.length];
            for (int i = 0; i < sinaFriends.length; ++i) {
                final SinaUserSimpleInfo friend = new SinaUserSimpleInfo();
                // The numeric id becomes a string, the same form onResponseSucceed uses as the map
                // key.
                friend.sinaOpenId = sinaFriends[i].id + "";
                friend.name = sinaFriends[i].screen_name;
                        friends[i] = friend;
                    }
            final Request request = new TokenRequest(getActivity(), "/dada/user/sina/friendList");
            Gson gson = new Gson();
            String json = gson.toJson(friends);
            if (!TextUtils.isEmpty(json)) {
                request.addBizParam("friendList", json);
                doRequest(request, UserInfo[].class);
            }
        }

	}

	/**
	 * After the base handling, shows the full sinaFriends list and ends the pull-to-refresh
	 * animation.
	 */
	@Override
	public final void handleResponse(Response<UserInfo[]> response) {
		super.handleResponse(response);
		showAllSinaUsers();
		pullListView.onRefreshComplete();
	}
	
	private void clearLists() {
		matchedUsers.clear();
        unmatchedUsers.clear();
    }
	
	/**
	 * 获取新浪好友列表,updateToken为true时带回调
	 * @param updateToken
	 */
	public final void loginAndMatch(boolean updateToken) {
		// Only updateToken true passes SinaUsersLoadCallback to the fetch; with false, a null
		// callback is passed.
		showStatus(R.string.fragment_loading_friends, false, true);
		ToastUtils.showToast(getActivity(), "查找微博好友,请稍候...");
		hideHeaders();
		SinaUsersLoadCallback callback = new SinaUsersLoadCallback(this, updateToken);
		if (updateToken) {
			UserSession.fetchSinaFriends(getActivity(),	callback);
		} else {
			UserSession.fetchSinaFriends(getActivity(),
					(com.brireno.quizup.app.ResultCallback) null);
		}

	}

    /**
     * Saves the token, then binds the Sina uid when the current user has no sinaOpenId yet.
     * loginAndMatch(false) runs right after the bind request is issued, without a callback.
     */
    @Override
    public void onLoginSuccess() {

        ToastUtils.showToast(getActivity(), R.string.fragment_sina_login_success);
        WeiboShareManager.saveToken(getActivity(), SinaSession.token);
        final UserInfo currentUser = UserSession.getMyUser(getActivity());
        //查看用户绑定状态，未绑定则绑定sina新浪账号
        if (TextUtils.isEmpty(currentUser.sinaOpenId)) {
            log.info("bindSinaUser....");
            showStatus(R.string.fragment_sina_does_bind, false, true);
            final Request request = new TokenRequest(getActivity(),	"/dada/user/sina/bind");
            request.addBizParam("sinaOpenId", SinaSession.uid + "");
            doRequestWithCallback(request, UserInfo.class, new BindSinaUserCallback(this, getActivity()));
            loginAndMatch(false);
        } else {
            loginAndMatch(true);
        }


    }

    @Override
    public void onLoginFailure() {
        ToastUtils.showToast(getActivity(), R.string.fragment_sina_login_error);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The helper exists only after a bind-button click; before that, results are not
    	// forwarded.
    	if (sinaAuthHelper != null) {
    		sinaAuthHelper.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.fragment_sina_title);
    }

    /**
     * Only the search bar is attached now; showHeaders attaches the matched section and Sina title
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	searchBar = inflater.inflate(R.layout.fragment_sina_friend_header, null);
		searchInput = (EditText) searchBar.findViewById(R.id.sinaFriendSearchBar);
		searchProgress = (ProgressBar) searchBar.findViewById(R.id.sinaFriendSearchProgressBar);
		searchProgress.setVisibility(View.GONE);
    	
    	//匹配Sina好友List
    	matchedSectionHeader = inflater.inflate(R.layout.fragment_profile_friends_header, null);
    	matchedSectionTitle = (TextView) matchedSectionHeader.findViewById(R.id.profileFriendTileTextView);
    	matchedList = (ListLayout) matchedSectionHeader.findViewById(R.id.profileFriendListLayout);
    	matchedSectionHeader.findViewById(R.id.profileFriendAllButton).setVisibility(View.GONE);
    	matchedSectionHeader.setBackgroundColor(getResources().getColor(R.color.white));
    	matchedSectionTitle.setText(R.string.fragment_quizup_friends_matched);
    	
    	sinaTitleHeader = (TextView) inflater.inflate(R.layout.fragment_sina_sections_header, null);
    	sinaTitleHeader.setText(R.string.fragment_sina_title);
    	sinaTitleHeader.setVisibility(View.GONE);
    	
    	matchedAdapter = new SinaUserListAdapter(getActivity());
    	matchedList.setAdapter(matchedAdapter);
    	
        contentView = inflater.inflate(R.layout.fragment_find_sina_friend, null);
        pullListView = (PullToRefreshListView) contentView.findViewById(R.id.findFriendListView);
        statusView = contentView.findViewById(R.id.profileFriendStatusLayout);
        bindButton = (Button) statusView.findViewById(R.id.profileFriendBindButton);
        loadingBar = (ProgressBar) statusView.findViewById(R.id.profileFriendProgressBar);
        bindButton.setOnClickListener(this);
        statusText = (TextView) statusView.findViewById(R.id.profileFriendStatusTextView);
        friendAdapter = new SinaUserListAdapter(getActivity());
        pullListView.getRefreshableView().addHeaderView(searchBar);
        matchedSectionHeader.setVisibility(View.GONE);

        pullListView.setOnRefreshListener(this);
        
        pullListView.setAdapter(friendAdapter);

        if (SinaSession.token == null) {
        	SinaSession.token = WeiboShareManager.loadToken(getActivity());
		}
        
        // A missing token or unbound sinaOpenId shows the bind prompt. The toast appears only when
        // the token is missing or no longer valid.
        if (SinaSession.token == null || TextUtils.isEmpty(UserSession.getMyUser(getActivity()).sinaOpenId)) {
            showStatus(R.string.fragment_sina_bind, true, false);
            if (SinaSession.token == null || !SinaSession.token.isSessionValid()) {
                ToastUtils.showToast(getActivity(), R.string.fragment_sina_not_login);
            }
        } else {
            // A saved list is shown at once and then re-matched against the server.
            sinaFriends = UserSession.getSinaFriends(getActivity());//读取已保存的新浪列表
            if (sinaFriends != null) {//如果已经匹配过,展示所有列表
                friendAdapter.setData(sinaFriends);
                loadFriendList();
            } else { //没取到匹配过的sina列表
                if (SinaSession.token.isSessionValid()) { //token有效则直接匹配
                    loginAndMatch(true);
                } else { //token过期,提示重新绑定
                    showStatus(R.string.fragment_sina_bind, true, false);
                    ToastUtils.showToast(getActivity(), R.string.fragment_sina_not_login);
                }
            }
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchProgress.setVisibility(View.GONE);
        // Attaching here and removing in onPause keeps filtering off while paused and avoids
        // registering the same listener twice.
        searchInput.addTextChangedListener(this);//监听输入框，监听搜索栏的
        if (friendAdapter != null) {
            friendAdapter.onResume();
        }
    }
    
	@Override
	public void onPause() {
		super.onPause();
		searchInput.removeTextChangedListener(this);
		if (friendAdapter != null) {
			friendAdapter.onPause();
		}
	}

	/**
	 * A matched friend gets matchedUserType 2 if already a friend, else 1. Every friend is first
	 * added to unmatchedUsers, and matched ones are removed afterwards, so they end up only in
	 * matchedUsers.
	 */
	@Override
	public void onResponseSucceed(Object result) {

		Response<UserInfo[]> response = (Response<UserInfo[]>) result;

		if (isVisible()) {
			pullListView.onRefreshComplete();
			statusView.setVisibility(View.GONE);
			if (response.data != null && response.data.length > 0) {
				for (UserInfo user : response.data) {
					// The map is not cleared here; loadFriendList clears it before the next
					// request.
					userByOpenId.put(user.sinaOpenId, user);
				}
			}
			appUsers = null;
			clearLists();
			if (sinaFriends != null) {
				for (SinaUserInfo user : sinaFriends) {
					//判断是否大搭用户
					if (userByOpenId.containsKey(user.id + "")) {
						user.matchedUser = userByOpenId.get(user.id + "");
						//判断是否大搭好友
						if (isAppUser(user.matchedUser)) { //大搭好友
							user.matchedUserType = 2; //标记为大搭好友
						} else {	//已注册的大搭用户
							user.matchedUserType = 1;
						}
						matchedUsers.add(user); //大搭已注册 删除下次重复加入
					}
					unmatchedUsers.add(user);
				}
				for (SinaUserInfo user : matchedUsers) {
					unmatchedUsers.remove(user);
				}
				matchedAdapter.setData(matchedUsers);
				showHeaders();
				friendAdapter.setData(unmatchedUsers);
			}
			if (matchedUsers == null || matchedUsers.size() <= 0) {
				ToastUtils.showToast(getActivity(), R.string.fragment_sina_none_matched);
			}

		}

	}


	/**
	 * Pull-down refetches with updateToken true; pull-up does nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loginAndMatch(true);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	
	/**
	 * On error the refresh animation stops and the full Sina list is shown unfiltered.
	 */
	@Override
	public void onRequestError(int code, String message) {
		super.onRequestError(code, message);
        pullListView.onRefreshComplete();
        showAllSinaUsers();
	}

}
