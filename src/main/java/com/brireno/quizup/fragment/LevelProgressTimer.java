/*
 * Drives PlayLevelView's score wheel for two seconds, ticking every 10 ms. Each tick turns elapsed
 * time into an angle measured from the owner's start angle. Whenever that angle passes a full
 * turn, the timer bumps the shown level, replays the level-up animation and sound, and restarts
 * both wheels.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.brireno.quizup.app.SoundManager;

final class LevelProgressTimer extends CountDownTimer {
	final PlayLevelView owner;
	/**
	 * Degrees the wheel advances per elapsed millisecond, computed by the owner as sweepAngle /
	 * 2000.
	 */
	private final float angPerMilli;
	
	LevelProgressTimer(PlayLevelView owner, float angPerMilli) {
		super(2000, 10);
		this.owner = owner;
		this.angPerMilli = angPerMilli;
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onTick(long millisUtilFinished) {
		
		// Angle within the current turn is the start angle, plus elapsed ms times angPerMilli,
		// minus 360 for each completed turn. For example, start 90, 0.3 deg/ms and 1500 ms elapsed
		// with no turns gives 90 + 450 = 540.
		int angle = (int) (owner.startAngle + ((2000 - millisUtilFinished) * angPerMilli) - (owner.wheelTurns * 360));
		
		// 旋转一圈的情况
		if (angle > 360) {
			
			// Counting the turn here makes later ticks subtract 360, so at 1510 ms the same
			// example gives 90 + 453 - 360 = 183.
			owner.wheelTurns += 1;
			
			owner.levelText.clearAnimation();
			owner.levelText.setVisibility(View.INVISIBLE);
			// Parses the shown level as an integer and adds one, so levelText must hold only
			// digits, as bindResult writes it.
			owner.levelText.setText("" + (Integer.valueOf(owner.levelText.getText().toString()) + 1));
			owner.levelText.startAnimation(owner.levelUpAnimation);
			
			SoundManager manager = SoundManager.getInstance((Activity) owner.context);
			manager.playResultSound(5);
			
			// The level wheel is emptied and the score wheel restarts from the overflow past 360,
			// e.g. 540 becomes 180.
			owner.levelWheel.setProgress(0);
			owner.scoreWheel.setProgress(angle - 360);
		} else {
			owner.scoreWheel.setProgress(angle);
		}
	}
}
