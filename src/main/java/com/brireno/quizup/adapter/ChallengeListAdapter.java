package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.ChallengeInfo;

/**
 * Rows of challenges, each bound by a ChallengeItemViewHolder. The screens showing it pass on
 * their onResume/onPause so late responses are dropped while paused.
 */
public class ChallengeListAdapter extends QuizUpBaseListAdapter<ChallengeInfo, ChallengeItemViewHolder> {

	private int mAvatarBorderColor;

	public ChallengeListAdapter(Activity activity) {
		super(activity, R.layout.challenge_item, ChallengeItemViewHolder.class);
	}

	/** Border colour of the rival's avatar in every row. */
	public void setAvatarBorderColor(int color) {
		mAvatarBorderColor = color;
		notifyDataSetChanged();
	}

	public int getAvatarBorderColor() {
		return mAvatarBorderColor;
	}
}
