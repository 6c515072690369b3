/*
 * Lists missions in award rows and claims rewards: requestAward sends an authorized request to the
 * getaward endpoint with the mission aid. On success with a mission in the reply it stores the
 * returned coin total, plays a sound and, when the owning AwardFragment is visible, refreshes its
 * coin view and that mission and shows a toast; a failure shows an operation-failed toast.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.Award;
import com.brireno.quizup.data.Mission;
import com.brireno.quizup.fragment.AwardFragment;
import com.brireno.ui.ToastUtils;

public class AwardListAdapter extends
		QuizUpBaseListAdapter<Mission, AwardItemViewHolder> {

	private final Logger LOG = Logger.getLogger(AwardListAdapter.class);
	
	private AwardFragment awardFragment;

	public AwardListAdapter(Activity activity, AwardFragment fragment) {
		super(activity, R.layout.award_list_item, AwardItemViewHolder.class);
		awardFragment = fragment;
	}

	/**
	 * 领取
	 * 
	 * @param aid
	 * @param position
	 */
	public void requestAward(int aid, final int position) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/mission/getaward");
		req.addBizParam("aid", aid);
		doRequest(req, Award.class, new SimpleRequestCallback<Award>(
				getActivity()) {

			@Override
			public void onResponseSucceed(Response<Award> res) {
				AwardListAdapter.this.LOG.d("领取成功：" + res.rawJson);
				Award data = res.data;
				// A reply without data or without a mission changes nothing and shows no toast.
				if (data != null && data.mission != null) {
					AwardListAdapter.this.LOG.d("领取成功后  更新总金币：" + data.coins);
					AwardManager.updateCoins(AwardListAdapter.this.getActivity(), data.coins);
					SoundMusicManager.getInstance(AwardListAdapter.this.getActivity()).playNormalSound(5);
					// The fragment may have been hidden or detached while the request ran, so its
					// views are touched only when still visible, while coins and sound are updated
					// regardless.
					if(awardFragment!=null && awardFragment.isVisible()){
						awardFragment.updateMyCoinView();
						awardFragment.updateMission(data.mission);
						ToastUtils.showToast(AwardListAdapter.this.getActivity(), R.string.award_received_succeed);
					}
				}
			}

			@Override
			public void onResponseFailure(Response<Award> res) {
				ToastUtils.showToast(AwardListAdapter.this.getActivity(), R.string.operation_failed);
			}
		});
	}
}
