/*
 * Loads the user's mission list from the server, sorts it into four sections by mission type (1 to
 * 4), and hosts each non-empty section in its own child AwardContentFragment under a
 * pull-to-refresh scroll view. onCreateView starts the mission request, and onResponseSucceed
 * keeps the array in missionList and passes it to setDataList, which shows or removes each
 * section. updateMission later patches that same array in place and asks every existing section to
 * refreshData. The coin button is filled from AwardManager, and updateCoins refreshes that count
 * from the server on resume and on pull-down.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.data.Award;
import com.brireno.quizup.data.Mission;
import com.brireno.quizup.data.MissionData;
import com.brireno.quizup.ui.Pull2RefreshScrollView;
import com.brireno.ui.pull2refresh.PullToRefreshBase;

public class AwardFragment extends QuizUpBaseFragment<MissionData[]> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private final Logger LOG = Logger.getLogger(AwardFragment.class);
	/**
	 * One holder per mission type, filled by setMisstionData from the latest response and then
	 * handed to the matching content fragment.
	 */
	private MissionData mDailyMissionData;
	private MissionData mBeginnerMissionData;
	private MissionData mTimeLimitMissionData;
	private MissionData mSpecialMisstionData;

	private AwardContentFragment mDailyContentFragment;
	private AwardContentFragment mBeginnerContentFragment; // 新手任务
	private AwardContentFragment mTimeLimitContentFragment; // 限时任务
	private AwardContentFragment mSpecialContentFragment; // 特殊任务

	private Pull2RefreshScrollView mScrollView;
	private Button mMyCoinView;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is also the pull-to-refresh container, so it must exist before the
		// listener and the first request are set up.
		mScrollView = (Pull2RefreshScrollView) inflater.inflate(R.layout.award, null);
		mScrollView.setOnRefreshListener(this);
		mMyCoinView = (Button) mScrollView.findViewById(R.id.award_my_coin);
		updateMyCoinView();
		requestRewordData();
		return mScrollView;
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d("onResume");
		// onRefreshComplete is later called on this view from the response callbacks, which
		// assumes onCreateView ran first.
		mScrollView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
		updateCoins();
	}

	public void updateMyCoinView() {
		// Concatenating with "" turns the int coin count into a String, so setText(CharSequence)
		// is called instead of setText(int), which would look the number up as a resource id.
		mMyCoinView.setText("" + AwardManager.getUserCoins(getActivity()));
	}

	/**
	 * Replaces the mission whose aid matches in every section, or drops it when its status is -1,
	 * then redraws all existing sections. Mission entries with status 2, other than the updated
	 * one, are counted and logged. Nothing happens until a mission list has arrived.
	 */
	public void updateMission(Mission updateMission) {
		int unReadCount = 0;
		if (missionList == null) {// not data back
			return;
		}
		
		for (MissionData mMisstionData : missionList) {
			
			if (mMisstionData == null || mMisstionData.missionArray == null
					|| !(mMisstionData.missionArray.size() > 0)) {// data is empty
				continue;
			}

			for (int i = 0; i< mMisstionData.missionArray.size(); i++) {
				if (mMisstionData.missionArray.get(i).aid == updateMission.aid) {
					mMisstionData.missionArray.set(i, updateMission);
					
					if (updateMission.status == -1) {
						mMisstionData.missionArray.remove(i);
					}
				} else {
					if (mMisstionData.missionArray.get(i).status == 2) {
						unReadCount++;
					}
				}

			}
		}

		// The sections are redrawn from the MissionData objects that setDataList handed them,
		// which are the ones just changed above.
		if(mDailyContentFragment!=null){
			mDailyContentFragment.refreshData();
		}
		
		if(mBeginnerContentFragment!=null){
			mBeginnerContentFragment.refreshData();
		}
		
		if(mTimeLimitContentFragment!=null){
			mTimeLimitContentFragment.refreshData();
		}
		
		if(mSpecialContentFragment!=null){
			mSpecialContentFragment.refreshData();
		}

		LOG.d("unRead  finish mission count  :" + unReadCount);
	}
	
	/**
	 * Each section is shown only when its data has at least one mission. A section's fragment is
	 * created on first use and reused after that; an empty section removes a fragment that already
	 * exists.
	 */
	private void setDataList(MissionData[] data){
		updateMyCoinView();

		for (MissionData mMissionData : data) {
			setMisstionData(mMissionData);
		}

		if (mDailyMissionData != null && mDailyMissionData.missionArray != null
				&& mDailyMissionData.missionArray.size() > 0) {
			if (mDailyContentFragment == null) {
				mDailyContentFragment = new AwardContentFragment(this);
			}
			mDailyContentFragment.setMissionData(mDailyMissionData);
			showContentFragment(R.id.award_lyt_daily, mDailyContentFragment);
		} else {
			if (mDailyContentFragment != null) {
				hideContentFragment(R.id.award_lyt_daily, mDailyContentFragment);
			}
		}

		if (mBeginnerMissionData != null && mBeginnerMissionData.missionArray != null
				&& mBeginnerMissionData.missionArray.size() > 0) {

			if (mBeginnerContentFragment == null) {
				mBeginnerContentFragment = new AwardContentFragment(this);
			}
			mBeginnerContentFragment.setMissionData(mBeginnerMissionData);
			showContentFragment(R.id.award_lyt_beginner, mBeginnerContentFragment);
		} else {
			if (mBeginnerContentFragment != null) {
				hideContentFragment(R.id.award_lyt_beginner, mBeginnerContentFragment);
			}
		}
		if (mTimeLimitMissionData != null && mTimeLimitMissionData.missionArray != null
				&& mTimeLimitMissionData.missionArray.size() > 0) {
			if (mTimeLimitContentFragment == null) {
				mTimeLimitContentFragment = new AwardContentFragment(this);
			}
			mTimeLimitContentFragment.setMissionData(mTimeLimitMissionData);
			showContentFragment(R.id.award_lyt_timelimit, mTimeLimitContentFragment);
		} else {
			if (mTimeLimitContentFragment != null) {
				hideContentFragment(R.id.award_lyt_timelimit, mTimeLimitContentFragment);
			}
		}
		if (mSpecialMisstionData != null && mSpecialMisstionData.missionArray != null
				&& mSpecialMisstionData.missionArray.size() > 0) {
			if (mSpecialContentFragment == null) {
				mSpecialContentFragment = new AwardContentFragment(this);
			}
			mSpecialContentFragment.setMissionData(mSpecialMisstionData);
			showContentFragment(R.id.award_lyt_special, mSpecialContentFragment);
		} else {
			if (mSpecialContentFragment != null) {
				hideContentFragment(R.id.award_lyt_special, mSpecialContentFragment);
			}
		}
	}

	/**
	 * Types outside 1 to 4 are ignored. If two entries share a type, the later one wins.
	 */
	private void setMisstionData(MissionData mMisstionData) {
		if (mMisstionData.type == 1) {
			mDailyMissionData = mMisstionData;
		} else if (mMisstionData.type == 2) {
			mBeginnerMissionData = mMisstionData;
		} else if (mMisstionData.type == 3) {
			mTimeLimitMissionData = mMisstionData;
		} else if (mMisstionData.type == 4) {
			mSpecialMisstionData = mMisstionData;
		}
	}
	
  MissionData[] missionList;
	@Override
	public void onResponseSucceed(Response<MissionData[]> result) {
		// A response that arrives while the fragment is not visible is dropped, and missionList
		// keeps its old value.
		if (this.isVisible()) {
			LOG.d("data:" + result.rawJson);
			missionList = result.data;

			// No Mission from network
			if (missionList != null) {
                setDataList(missionList);
			}
			// Ends the pull-down spinner that onPullDownToRefresh started.
			mScrollView.onRefreshComplete();
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		if (this.isVisible()) {
			mScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		if (this.isVisible()) {
			mScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onResponseFailure(Response<MissionData[]> result) {
		if (this.isVisible()) {
			mScrollView.onRefreshComplete();
		}
	}

	/**
	 * If the container already holds this fragment, it is only shown again; otherwise it takes the
	 * container's place. commitAllowingStateLoss keeps a response that arrives after the state was
	 * saved from throwing an IllegalStateException on commit.
	 */
	private void showContentFragment(int containerViewId, QuizUpBaseFragment<?> targetFragment) {
		Fragment oldFragment = getChildFragmentManager().findFragmentById(containerViewId);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (targetFragment == oldFragment) {
			ft.show(targetFragment);
		} else {
			ft.replace(containerViewId, targetFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Removes the fragment from the child manager. Because it stays in its field,
	 * showContentFragment can add it back later through replace.
	 */
	private void hideContentFragment(int containerViewId, QuizUpBaseFragment<?> targetFragment) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.remove(targetFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onDisplay() {

	}

	public void requestRewordData() {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/mission/list");
		doRequest(req, MissionData[].class);
	}

	@Override
	public void onSlidingMenuScrollCompleted() {
		super.onSlidingMenuScrollCompleted();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * A pull-down reloads the missions and the coin count as two separate requests.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		this.requestRewordData();
		updateCoins();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.award);
	}
	
	/**
	 * Asks the server for the award, saves the returned coin total through AwardManager and
	 * updates the button. A null award or a failed response leaves the shown count as it was.
	 */
	private void updateCoins(){
		AuthorizedRequest  req = new AuthorizedRequest(getActivity(), "/dada/user/mission/getaward");
		req.addBizParam("aid", "");
		doRequest(req, Award.class, new SimpleRequestCallback<Award>(getActivity()) {
			@Override
			public void onResponseSucceed(Response<Award> result) {
				Award award = result.data;
				if(award != null){
					AwardManager.updateCoins(AwardFragment.this.getActivity(), award.coins);
					updateMyCoinView();
				}
			}
			@Override
			public void onResponseFailure(Response<Award> result) {}
		});
	}
}
