/*
 * Fills a one-row list with a user's score data taken directly from a UserInfo; no request is
 * made, so onResponseSucceed has nothing to do. The UserInfo can arrive before or after the view
 * exists: onCreateView and setUserInfo each call initScoreData when the view is ready (hasResume),
 * a UserInfo is set and hasInitScoreData is false. In profile-center mode it adds the same tall
 * header as the question tab and, while activity item 0 is current, moves the activity's sticky
 * view by the header placeholder's position.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireno.net.Response;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ProfileScoreAdapter;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ProfileScoreFragment extends QuizUpBaseFragment<Void>
		implements ObservableListView.Callbacks {

	private boolean isProfileCenter = false;
	private ProfileScoreAdapter mAdapter;
	private ObservableListView mListView;
	private View mHeaderView;
	private ProfileSignatureView mHeaderEmptyView;
	private View mPlaceholderView;
	private UserInfo mUserInfo = null;
	/**
	 * Set in onCreateView once the list has its adapter; it tells setUserInfo that the rows can be
	 * filled right away.
	 */
	private boolean hasResume = false;
	private boolean hasInitScoreData = false;// 是否进行的数据的初始化和加载
	private boolean isPrivacy = false;// 判断是否是 是否隐私

	/**
	 * 是否是属于自己访问自己
	 */
	private boolean isSelf = false;
	
	public ProfileScoreFragment() {

	}

	public ProfileScoreFragment(boolean isProfileCenter) {

		this.isProfileCenter = isProfileCenter;
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ProfileScoreAdapter(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_score_view, null);
		initView(view);
		mListView.setAdapter(mAdapter);
		hasResume = true;
		// Covers the case where setUserInfo ran before the view was created.
		if (!hasInitScoreData && mUserInfo != null) {
			initScoreData(mUserInfo, isPrivacy,isSelf);
		}
		return view;
	}

	private void initView(View v) {
		mListView = (ObservableListView) v.findViewById(R.id.score_listlayout);
		mListView.setCallbacks(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);

		if (isProfileCenter) {
			mHeaderView = LayoutInflater.from(getActivity()).inflate(
					R.layout.profile_center_header_view, null);
			mHeaderEmptyView = (ProfileSignatureView) mHeaderView
					.findViewById(R.id.profile_header_empty_view);

			/** 设置imagver页面的高度 **/
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final int width = dm.widthPixels;
			int height = (int) (width * 11f / 10f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mHeaderEmptyView.setLayoutParams(params);
			mPlaceholderView = mHeaderView.findViewById(R.id.placeholder);
			mListView.addHeaderView(mHeaderView);
			mListView.setHeaderView(mHeaderView);
		}
	}

	public void setUserInfo(UserInfo mInfo, boolean isSelf) {
		this.mUserInfo = mInfo;
		// A privateFlag of 0 means not private; any other value counts as private.
		if (mInfo.privateFlag == 0)
			isPrivacy = false;
		else
			isPrivacy = true;
		this.isSelf = isSelf;
		// Covers the case where the view already exists when the UserInfo arrives.
		if (hasResume && !hasInitScoreData && mUserInfo != null) {
			initScoreData(mUserInfo, isPrivacy,this.isSelf);
		}
	}

	private void initScoreData(UserInfo mUserInfo, boolean isPrivacy,boolean isSelf) {
		// The adapter gets a one-item list holding just this UserInfo, which replaces its previous
		// contents.
		List<UserInfo> mlist = new ArrayList<UserInfo>();
		mlist.add(mUserInfo);
		mAdapter.refreshData(mlist);
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	@Override
	public void onScrollChanged(int deltaY) {
		// Acts only when the host is ProfileCenterActivity showing item 0. The position is clamped
		// to at least minus the placeholder's top, e.g. deltaY -300 with top 200 gives -200.
		if (getActivity() instanceof ProfileCenterActivity
				&& ((ProfileCenterActivity) getActivity()).getCurrentItem() == 0) {
			((ProfileCenterActivity) getActivity()).setStickyViewPosition(Math
					.max(deltaY, 0 - mPlaceholderView.getTop()));
		}
	}

	@Override
	public void onScrollTop() {
		// At the top of the list, the sticky view is moved to minus the placeholder's top.
		if (getActivity() instanceof ProfileCenterActivity
				&& ((ProfileCenterActivity) getActivity()).getCurrentItem() == 0) {
			((ProfileCenterActivity) getActivity())
					.setStickyViewPosition(-mPlaceholderView.getTop());
		}
	}

	public void setListViewPosition(int position) {
		mAdapter.notifyDataSetChanged();
		// Position 2 counts the header view as a list row.
		mListView.setSelectionFromTop(2, position);
	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	@Override
	public void onDownMotionEvent() {

	}

}
