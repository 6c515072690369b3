/*
 * Animates the player's level ring from the pre-game score to the post-game score and writes
 * experience totals into a text block. fillData must run first: it reads the upload model, works
 * out the starting arc and the total degrees to spin, and builds a two-second CountDownTimer.
 * startCt then plays that timer. Each tick redraws the second wheel and, whenever the arc passes a
 * full turn, bumps the shown level number, replays the grow-in animation and plays a sound.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.ui.ProgressWheel;

public class ResultLevelView extends RelativeLayout {

	CountDownTimer ct;
	/**
	 * Levels gained in this game, upload.upLevel minus upload.currentLevel.
	 */
	int needUpLevel = 0;
	/**
	 * Starting arc in degrees, taken from the score within the current level.
	 */
	float nowProcess = 0;
	/**
	 * Counts full turns already made during the spin, not the target level; fillData leaves it
	 * unchanged and setUpLevel is the only way to set it from outside.
	 */
	int upLevel = 0;
	/**
	 * Total degrees to spin, summed over every level crossed; stays at its old value when the
	 * result is -1.
	 */
	int rotate = 0;
	Animation levelAn;
	
	private TextView levelTips;
	private ProgressWheel mLevelInfoWheel1;
	private ProgressWheel mLevelInfoWheel2;
	private TextView levelValue;
	
	private PlayResultModel mCurrentResultInfo;
	private Context mContext;

	public ResultLevelView(Context context) {
		super(context);

		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.play_result_level_rl_view, this);

		initView();
	}

	private void initView() {
		levelTips = (TextView) findViewById(R.id.level_tips);
		mLevelInfoWheel1 = (ProgressWheel) findViewById(R.id.play_result_level1);
		mLevelInfoWheel2 = (ProgressWheel) findViewById(R.id.play_result_level2);
		
		levelValue = (TextView) findViewById(R.id.level_value_tv);

		levelAn = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
		levelAn.setFillAfter(true);
	}

	public void fillData(PlayResultModel result) {
		this.mCurrentResultInfo = result;
	
		PlayUploadResultModel upload = mCurrentResultInfo.xpModel;
		// if upLevel is 0, then upLevel should be currentLevel
		if (upload.upLevel == 0) {
			upload.upLevel = upload.currentLevel;
			upload.upLevelScore = upload.currentLevelScore;
			upload.upLevelTotalScore = upload.currentLevelTotalScore;
		}
		levelValue.setText(""+ upload.currentLevel);

		// Score fraction scaled to a full circle, e.g. 50 of 200 gives 90 degrees.
		int degree = (int) (Float.valueOf(upload.currentLevelScore) /
				Float.valueOf(upload.currentLevelTotalScore) * 360);
		mLevelInfoWheel1.setProgress(degree);
		mLevelInfoWheel2.setProgress(degree);
		needUpLevel = upload.upLevel - upload.currentLevel;
		nowProcess = Float.valueOf(degree);
		if(mCurrentResultInfo.result != -1){
			if (needUpLevel > 1) {
				// Remainder of the current level, full turns for each middle level, then the arc
				// into the final level, e.g. 3 levels up from 180 of 360 degrees to 90 gives 2*360
				// + 90 + 180 = 900.
				rotate = (int) ((needUpLevel - 1) * 360
						+ Float.valueOf(upload.upLevelScore)
						/ upload.upLevelTotalScore * 360
						+ (360 - Float.valueOf(upload.currentLevelScore)
						/ upload.currentLevelTotalScore * 360));
			} else if (needUpLevel == 1) {
				// Example: 150/300 at the current level (180 degrees) and 60/240 at the new level
				// (90 degrees) gives 360 - 180 + 90 = 270.
				rotate = (int) (360
						- Float.valueOf(upload.currentLevelScore)
						/ upload.currentLevelTotalScore * 360 + Float
						.valueOf(upload.upLevelScore)
						/ upload.upLevelTotalScore * 360);
			} else {
				rotate = (int) (Float.valueOf(upload.upLevelScore)
						/ upload.upLevelTotalScore * 360 - Float
						.valueOf(upload.currentLevelScore)
						/ upload.currentLevelTotalScore * 360);
			}
		}
		
		// total experience: completed levels plus the score within the current level
		int oldXp = ((upload.currentLevel - 1) * 200)
				+ (((upload.currentLevel - 2) * (upload.currentLevel - 1)) * 70) / 2
				+ upload.currentLevelScore;

		int incXp = ((upload.upLevel - 1) * 200)
				+ (((upload.upLevel - 2) * (upload.upLevel - 1)) * 70) / 2
				+ upload.upLevelScore;

		levelTips.setText("已获得经验" + oldXp + "\n" + "本次获得经验" + (incXp - oldXp) + "\n" +
				"升级需要经验" + (upload.upLevelTotalScore - upload.upLevelScore));

		// Degrees per millisecond so that the whole rotate finishes in 2000 ms; 270 degrees gives
		// 0.135.
		final float goDur = Float.valueOf(rotate)/ Float.valueOf(2000);
		// Runs for 2000 ms and ticks every 10 ms.
		ct = new CountDownTimer(2000, 10) {

			@Override
			public void onFinish() {
				// The last onTick comes before the full spin, so the end position is applied here.
				onTick(0);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Subtracting the laps already counted keeps the value within one turn of the
				// wheel.
				int ringProcess = (int) (nowProcess
						+ (2000 - millisUntilFinished) * goDur - upLevel * 360);
				// Passing 360 means one level was crossed: the number goes up by one, wheel 1 is
				// cleared and wheel 2 keeps the extra degrees past the full turn.
				if (ringProcess >= 360) {
					
					upLevel ++;
					levelValue.clearAnimation();
					levelValue.setVisibility(View.INVISIBLE);
					// Parses the text currently shown, so the number always steps up from the
					// value fillData wrote.
					levelValue.setText("" + (Integer.valueOf(levelValue.getText().toString()) + 1));
					levelValue.startAnimation(levelAn);
					// Casts the context, so the view has to be hosted by an Activity.
					SoundMusicManager.getInstance((Activity) mContext).playResultSound(5);
					mLevelInfoWheel1.setProgress(0);
					ringProcess = ringProcess - 360;
					mLevelInfoWheel2.setProgress(ringProcess);
				} else {
					mLevelInfoWheel2.setProgress(ringProcess);
				}
			}
		};
	}

	public void setUpLevel(int upLevel){
		this.upLevel = upLevel;
	}
	
	/**
	 * Does nothing until fillData has built the timer.
	 */
	public void startCt(){
		if(ct!=null){
			ct.start();
		}
	}
	
	public void cancelCt(){
		if(ct!=null){
			ct.cancel();
		}
	}
}
