/*
 * Shows one challenge in the hall list: both players' avatars, nicknames and scores, the topic
 * title, and how long ago it happened. onFillData fills the views and looks up the Topic from
 * itemData.cid and tid, storing it in mTargetTopic. onClick reads that topic when the challenge
 * button is tapped and starts LoadPlayInfoActivity against one of the two players. Avatar taps
 * open the tapped player's profile, and every handled click is logged through UmengUtils.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

import java.util.HashMap;

/**
 * Description: Hall的行ViewHolder
 * 
 */
public class HallListItemViewHolder extends QuizUpBaseViewHolder<ChallengeInfo> {
	private RoundedImageView mFromAvatarView, mToAvatarView;
	private ImageView mChallengeButton;
	private TextView mFromNameView, mToNameView;
	private TextView mFromScoreView, mToScoreView;
	private TextView mTopicTitleView;
	private TextView mTimeInfoView;

	/**
	 * Set on every bind, and null when BasicDataManager finds no topic for the ids; onClick treats
	 * null as unavailable and shows a toast.
	 */
	private Topic mTargetTopic;

	public HallListItemViewHolder(HallListAdapter adapter) {
		super(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == mChallengeButton) {
			Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);
			// The rival is fromUser if its status is 0, else toUser if its status is 0, else 0.
			// For example, fromUser.status 1 and toUser.status 0 sends toUser.uid.
			int challengeTargetUserId = 0;
			if (mTargetTopic != null && mItemData.fromUser != null && mItemData.toUser != null) {
				intent.putExtra("topic", mTargetTopic);
				if (mItemData.fromUser.status == 0) {
					challengeTargetUserId = mItemData.fromUser.uid;
				}
				else if ( mItemData.toUser.status == 0) {
					challengeTargetUserId = mItemData.toUser.uid;
				}
				intent.putExtra("challenge_rival_Uid", challengeTargetUserId);
				intent.putExtra("playType", 1);
				getActivity().startActivity(intent);
			}
			else {
				ToastUtils.showToast(getActivity(), "该主题已经下架!");
			}
			// Logged whether or not the game was started.
			UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_CHALLANGE");
		} else if (v == mFromAvatarView) {
			if (mItemData.fromUser != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mItemData.fromUser.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
			// The event is logged even when fromUser is null, with an argument naming the
			// challenge role.
			HashMap<String, String> umengArgs = new HashMap<String, String>();
			umengArgs.put("EVENT_ARGUMENTS", "挑战发起者");
			UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_AVATAR_VIEW", umengArgs);
		} else if (v == mToAvatarView) {
			if (mItemData.toUser != null) {
				Intent intent = new Intent();
				intent.putExtra("uid", mItemData.toUser.uid);
				intent.setClass(getActivity(), ProfileCenterActivity.class);
				getActivity().startActivityForResult(intent, 101);
			}
			HashMap<String, String> umengArgs = new HashMap<String, String>();
			umengArgs.put("EVENT_ARGUMENTS", "挑战接受者");
			UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_AVATAR_VIEW", umengArgs);
		}
	}

	/**
	 * The challenge button and both avatars route to onClick above.
	 */
	@Override
	protected void onInit(View itemView) {
		mFromAvatarView = (RoundedImageView) itemView.findViewById(R.id.hall_item_iv_from_avatar);
		mToAvatarView = (RoundedImageView) itemView.findViewById(R.id.hall_item_iv_to_avatar);
		mFromNameView = (TextView) itemView.findViewById(R.id.hall_item_tv_from_name);
		mToNameView = (TextView) itemView.findViewById(R.id.hall_item_tv_to_name);
		mFromScoreView = (TextView) itemView.findViewById(R.id.hall_item_tv_from_score);
		mToScoreView = (TextView) itemView.findViewById(R.id.hall_item_tv_to_score);
		mChallengeButton = (ImageView) itemView.findViewById(R.id.hall_item_iv_challenge);
		mChallengeButton.setOnClickListener(this);
		
		mTimeInfoView = (TextView) itemView.findViewById(R.id.hall_item_tv_time);
		mTopicTitleView = (TextView) itemView.findViewById(R.id.hall_item_tv_topic_name);
		
		mFromAvatarView.setOnClickListener(this);
		mToAvatarView.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position, ChallengeInfo itemData) {
		// Both users are dereferenced directly here, so each ChallengeInfo bound to this holder is
		// expected to carry fromUser and toUser.
		mAdapter.displayImageSmallest(mFromAvatarView, itemData.fromUser.avatarName);
		mAdapter.displayImageSmallest(mToAvatarView, itemData.toUser.avatarName);
		mFromNameView.setText(itemData.fromUser.nickName);
		mToNameView.setText(itemData.toUser.nickName);
		// Scores are shown as decimal text; for example, 120 becomes "120".
		mFromScoreView.setText(String.valueOf(itemData.fromScore));
		mToScoreView.setText(String.valueOf(itemData.toScore));
		mTargetTopic = BasicDataManager.getTopic(getActivity(), itemData.cid, itemData.tid);
		// The title view is written only when a topic is found.
		if (mTargetTopic != null) {
			mTopicTitleView.setText(mTargetTopic.name);
		}
		mTimeInfoView.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.time));
		
	}
}
