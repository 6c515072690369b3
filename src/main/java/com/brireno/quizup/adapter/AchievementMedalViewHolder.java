/*
 * Binds one AchievementInfo to a medal row: its name, a progress bar scaled to totalProgress, and
 * the medal icon only once progress is complete, otherwise a default icon. The row's data is set
 * as the image's tag so a click listener can recover which achievement was tapped.
 */
package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.AchievementInfo;
import com.brireno.ui.views.QuizUpImageView;

public class AchievementMedalViewHolder extends QuizUpBaseViewHolder<AchievementInfo> {

	private QuizUpImageView mAchievementMedalImage;
	
	private TextView mAchievementMedalName;
	
	private ProgressBar mAchievementMedalBar;
	
    private AchievementMedalListAdapter adapter;

	public AchievementMedalViewHolder(AchievementMedalListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onInit(View itemView) {
		mAchievementMedalImage = (QuizUpImageView)itemView.findViewById(R.id.achievement_medal_image);
		mAchievementMedalName = (TextView)itemView.findViewById(R.id.achievement_medal_name);
		mAchievementMedalBar = (ProgressBar)itemView.findViewById(R.id.achievement_medal_progress);
		// The listener is read once here, so one set on the adapter after this holder is
		// initialised never reaches it.
		mAchievementMedalImage.setOnClickListener(adapter.getOnCommentClickListener());
	}

	@Override
	protected void onFillData(int position, AchievementInfo itemData) {
		mAchievementMedalName.setText(itemData.medal.name);
		mAchievementMedalBar.setMax(itemData.totalProgress);
		mAchievementMedalBar.setProgress(itemData.currentProgress);
		// Only exact equality counts as complete; a current progress above the total still shows
		// the default icon.
		if(itemData.totalProgress == itemData.currentProgress) {
		    adapter.displayImage(mAchievementMedalImage, itemData.medal.iconUrl);
		} else {
			mAchievementMedalImage.setImageResource(R.drawable.ic_medal_default);
		}
		mAchievementMedalImage.setTag(itemData);
	}

}
