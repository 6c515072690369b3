/*
 * Shows level progress after a game: a level number, two progress wheels and an experience
 * summary. bindResult fills these from the result's XP model and computes how many degrees the
 * score wheel must sweep to reach the target level. It then creates a LevelProgressTimer that
 * reads and writes this view's package-visible fields. The timer mutates wheelTurns, levelText and
 * both wheels on each tick, so those fields are state shared between the two classes.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.ui.ProgressWheel;

public final class PlayLevelView extends RelativeLayout {

	private PlayResultModel resultModel;
	
	Context context;
	
	private TextView infoText;
	
	ProgressWheel levelWheel;

	ProgressWheel scoreWheel;
	
	TextView levelText;

	Animation levelUpAnimation;
	
	int levelGap = 0; // 起点等级和目标等级之差
	float startAngle = 0; // 起点等级需要的旋转角度
	
	int wheelTurns = 0; // 旋转的圈数
	int sweepAngle = 0; // 旋转的角度
	
	/**
	 * bindResult only constructs the timer; it does not start it.
	 */
	CountDownTimer timer;
	
	public final void bindResult(PlayResultModel resultModel) {
		this.resultModel = resultModel;
		// An upLevel of 0 counts as no level change: the target values are copied from the current
		// ones, so the sweep below becomes 0.
		if (this.resultModel.xpModel.upLevel == 0) {
			this.resultModel.xpModel.upLevel = this.resultModel.xpModel.currentLevel;
			this.resultModel.xpModel.upLevelScore = this.resultModel.xpModel.currentLevelScore;
			this.resultModel.xpModel.upLevelTotalScore = this.resultModel.xpModel.currentLevelTotalScore;
		}
		
		levelText.setText(""+ this.resultModel.xpModel.currentLevel);
		
		// Fill of the current level in degrees; for example, 50 of 200 points gives 0.25 * 360 =
		// 90, and both wheels start there.
		int levelAngle = (int) (Float.valueOf(this.resultModel.xpModel.currentLevelScore) / Float.valueOf(this.resultModel.xpModel.currentLevelTotalScore) * 360);
		levelWheel.setProgress(levelAngle);
		
		scoreWheel.setProgress(levelAngle);
		
		// 等级之差
		levelGap = this.resultModel.xpModel.upLevel - this.resultModel.xpModel.currentLevel;
		startAngle = Float.valueOf(levelAngle);
		
		// A result of -1 leaves sweepAngle at its earlier value, which is 0 on a fresh view, so
		// the wheel does not move.
		if (resultModel.result != -1) {
			// Finishes the current level, adds a full turn for each level in between, then fills
			// the target level. For example, current 90, gap 2 and target 180 give 360 + 180 + 270
			// = 810.
			if (levelGap > 1) {
				sweepAngle = (int) (
					((levelGap - 1) * 360)
					+ (Float.valueOf(this.resultModel.xpModel.upLevelScore) / this.resultModel.xpModel.upLevelTotalScore) * 360
					+ (360 - (Float.valueOf(this.resultModel.xpModel.currentLevelScore) / this.resultModel.xpModel.currentLevelTotalScore) * 360)
				);
			} else if (levelGap == 1) {
				// One level up: the rest of the current level plus the target fill, e.g. 270 + 180
				// = 450.
				sweepAngle = (int) (
					360 - (Float.valueOf(this.resultModel.xpModel.currentLevelScore) / this.resultModel.xpModel.currentLevelTotalScore) * 360
					+ (Float.valueOf(this.resultModel.xpModel.upLevelScore) / this.resultModel.xpModel.upLevelTotalScore) * 360
				);
			} else {
				// Same level: the difference of the two fills, e.g. 180 - 90 = 90.
				sweepAngle = (int) (
					(Float.valueOf(this.resultModel.xpModel.upLevelScore) / this.resultModel.xpModel.upLevelTotalScore) * 360
					- (Float.valueOf(this.resultModel.xpModel.currentLevelScore) / this.resultModel.xpModel.currentLevelTotalScore) * 360
				);
			}
		}
		
		// 起点等级经验值 = (level - 1) * (level - 2) * 70 / 2 + (level - 1) * 200 + levelScore
		int currentLevelExp = (this.resultModel.xpModel.currentLevel - 1) * (this.resultModel.xpModel.currentLevel - 2) * 70 / 2 
				+ ( (this.resultModel.xpModel.currentLevel - 1) * 200)
				+ this.resultModel.xpModel.currentLevelScore;
		// 目标等级经验值
		int upLevelExp = (this.resultModel.xpModel.upLevel - 1) * (this.resultModel.xpModel.upLevel - 2) * 70 / 2
				+ ( (this.resultModel.xpModel.upLevel - 1) * 200)
				+ this.resultModel.xpModel.upLevelScore;
		
		// Each level total follows the formula above; level 3 with 50 points gives 2*1*70/2 + 400
		// + 50 = 520. The gain shown is the target total minus that start total.
		String info = "已获得经验" + currentLevelExp 
				+ "\n本次获得经验" + (upLevelExp - currentLevelExp)
				// 升级需要经验 = levelTotalScore - levelScore
				+ "\n升级需要经验" + (this.resultModel.xpModel.upLevelTotalScore - this.resultModel.xpModel.upLevelScore);
		infoText.setText(info);
		
		// Spreads the sweep evenly over the timer's 2000 ms; for example, 810 degrees gives 0.405
		// degrees per ms.
		float angPerMilli = Float.valueOf(sweepAngle) / Float.valueOf(2000);
		timer = new LevelProgressTimer(this, angPerMilli);
	}
	
	/**
	 * Writes wheelTurns, the turn counter that LevelProgressTimer subtracts from its angle, not
	 * the displayed level.
	 */
	public final void setUpLevel(int level) {
		wheelTurns = level;
	}

	public PlayLevelView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(context).inflate(2130903230, this);
		
		infoText = (TextView) findViewById(R.id.play_level_info);
		levelWheel = (ProgressWheel) findViewById(R.id.play_level_wheel);
		scoreWheel = (ProgressWheel) findViewById(R.id.play_score_wheel);
		levelText = (TextView) findViewById(R.id.play_level_text);
		
		// fillAfter keeps the level text at the animation's end state after each level-up replay.
		levelUpAnimation = AnimationUtils.loadAnimation(this.context, 2130968612);
		levelUpAnimation.setFillAfter(true);
	}
	
}
