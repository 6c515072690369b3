/*
 * Adapter for achievement medal rows, binding R.layout.achievement_item to
 * AchievementMedalViewHolder and holding one click listener that each holder attaches to its medal
 * image when it is initialised.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.view.View;

import com.brireno.quizup.R;
import com.brireno.quizup.data.AchievementInfo;

public class AchievementMedalListAdapter extends QuizUpBaseListAdapter<AchievementInfo, AchievementMedalViewHolder> {

	private View.OnClickListener mAchievementMedalClickListener;

	/**
	 * Ignores its layout and holder-class arguments and binds the same layout and holder as the
	 * one-argument constructor.
	 */
	public AchievementMedalListAdapter(Activity activity,
			int layoutResId, Class<FriendsActivityViewHolder> viewHolderCls) {
		super(activity, R.layout.achievement_item, AchievementMedalViewHolder.class);
	}

	public AchievementMedalListAdapter(Activity activity) {
		super(activity, R.layout.achievement_item, AchievementMedalViewHolder.class);
	}
	
	public void setOnCommentClickListener(final View.OnClickListener achievementMedalClickListener) {
		mAchievementMedalClickListener = achievementMedalClickListener;
	}
	
	public View.OnClickListener getOnCommentClickListener() {
		return mAchievementMedalClickListener;
	}
}
