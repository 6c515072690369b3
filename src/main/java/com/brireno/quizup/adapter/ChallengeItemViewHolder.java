package com.brireno.quizup.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.PlayResultActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.RoundedImageView;

/**
 * One challenge row: the rival's avatar and name with the topic, and a region that a tap on the
 * row opens or closes, with a button to the match's result screen.
 */
public class ChallengeItemViewHolder extends QuizUpBaseViewHolder<ChallengeInfo> {

	private RoundedImageView mAvatarView;
	private TextView mTitleView;
	private ImageView mTypeView;
	private View mToggleButton;
	private View mExpandableRegion;
	private View mResultButton;
	private UserInfo mRival;

	public ChallengeItemViewHolder(ChallengeListAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void onInit(View itemView) {
		mAvatarView = (RoundedImageView) itemView.findViewById(R.id.challenge_item_iv_icon);
		mTitleView = (TextView) itemView.findViewById(R.id.challenge_item_tv_title);
		mTypeView = (ImageView) itemView.findViewById(R.id.challenge_item_type_iv);
		mToggleButton = itemView.findViewById(R.id.challenge_item_visible_region);
		mExpandableRegion = itemView.findViewById(R.id.challenge_item_collapsable_region);
		mResultButton = itemView.findViewById(R.id.challenge_item_btn_result);
		mAvatarView.setOnClickListener(this);
		mResultButton.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position, ChallengeInfo itemData) {
		itemData.fillData(getActivity());
		UserInfo mine = BasicDataManager.getMineUserInfo(getActivity());
		// The rival is whichever side of the challenge is not the signed-in user.
		mRival = (mine != null && itemData.fromUser != null && itemData.fromUser.uid == mine.uid)
				? itemData.toUser : itemData.fromUser;
		mAvatarView.setBorderColor(((ChallengeListAdapter) mAdapter).getAvatarBorderColor());
		String title = "";
		if (mRival != null) {
			mAdapter.displayImageSmallest(mAvatarView, mRival.avatarName);
			title = mRival.nickName;
		}
		if (itemData.topic != null) {
			title = title + " · " + itemData.topic.name;
		}
		mTitleView.setText(title);
		// Sound topics (type 1) are marked.
		mTypeView.setVisibility(itemData.topic != null && itemData.topic.type == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mAvatarView && mRival != null) {
			Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
			intent.putExtra("uid", mRival.uid);
			getActivity().startActivity(intent);
		} else if (v == mResultButton) {
			Intent intent = new Intent(getActivity(), PlayResultActivity.class);
			intent.putExtra("challenge_Id", mItemData.challengeId);
			getActivity().startActivity(intent);
		}
	}

	public View getToggleButton() {
		return mToggleButton;
	}

	public View getExpandableRegion() {
		return mExpandableRegion;
	}

	public void setOnToggleListener(View.OnClickListener listener) {
		mToggleButton.setOnClickListener(listener);
	}

	public void showButtons() {
		mExpandableRegion.setVisibility(View.VISIBLE);
	}

	public void hideButtons() {
		mExpandableRegion.setVisibility(View.GONE);
	}
}
