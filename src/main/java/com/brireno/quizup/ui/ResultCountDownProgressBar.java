/*
 * Shows two ProgressWheel countdown rings, one for self and one for the other player, filled in
 * degrees from 0 up to 360 as time runs out. initLayout binds the wheels and builds two
 * CountDownTimers of countDownTime seconds that tick every millisecond. start() runs both timers;
 * the first stop() cancels the other player's timer and the second cancels the self timer.
 * setCountDownTime(long, long) sets both rings directly instead. Both timers write the shared
 * currentTime field.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brireno.quizup.R;

/**
 * 结果页面的倒计时进度条
 * 
 */
public class ResultCountDownProgressBar extends RelativeLayout {

	RelativeLayout mThisLayout;
	private Context mContext;
	ProgressWheel mPwSelf;
	ProgressWheel mPwOther;
	CountDownTimer mCtSelf;
	CountDownTimer mCtOther;

	private int countDownTime = 10;// seconds
	private boolean isFirstCtStop = false;
	private boolean isSecondCtStop = false;

	private int currentTime; // 毫秒

	public ResultCountDownProgressBar(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.count_down_progressbar, this);
		initLayout();
	}

	public int getCountDownTime() {
		return countDownTime;
	}

	public void init() {
		mPwSelf.setProgress(0);
		// The label is reset to "10" whatever countDownTime holds.
		mPwSelf.setText("10");
		mPwOther.setProgress(0);
	}

	public void setCountDownTime(long selfCountDownTime, long otherCountDownTime) {
		// Each value is the total minus the given time; e.g. with 10 s and selfCountDownTime 3000,
		// timeSelf is 7000 and its ring gets 360 - 7000/10000*360 = 108.
		long timeSelf = countDownTime * 1000 - selfCountDownTime;
		long timeOther = countDownTime * 1000 - otherCountDownTime;
		// Whichever branch runs, mPwSelf gets the smaller of the two values and mPwOther the
		// larger. The label shows the smaller value as whole seconds plus one, capped at "10";
		// e.g. 7000 shows "8".
		if (timeSelf >= timeOther) {
			mPwOther.setProgress((int) (360 - (float) timeSelf / (countDownTime * 1000) * 360));
			mPwSelf.setProgress((int) (360 - (float) timeOther / (countDownTime * 1000) * 360));
			if (timeOther / 1000 + 1 > 10) {
				mPwSelf.setText("10");
			} else {
				mPwSelf.setText(timeOther / 1000 + 1 + "");
			}
		} else {
			mPwOther.setProgress((int) (360 - (float) timeOther / (countDownTime * 1000) * 360));
			mPwSelf.setProgress((int) (360 - (float) timeSelf / (countDownTime * 1000) * 360));
			if (timeSelf / 1000 + 1 > 10) {
				mPwSelf.setText("10");
			} else {
				mPwSelf.setText(timeSelf / 1000 + 1 + "");
			}
		}
	}

	/**
	 * This rebuilds both timers from the new total, so call it before start() for the new timers
	 * to be the ones that run; it does not cancel a running timer.
	 */
	public void setCountDownTime(int countDownTime) {
		this.countDownTime = countDownTime;
		initLayout();
	}

	private void initLayout() {
		mThisLayout = (RelativeLayout) findViewById(R.id.count_down_rel);
		mPwSelf = (ProgressWheel) findViewById(R.id.pw_first);
		mPwOther = (ProgressWheel) findViewById(R.id.pw_second);

		// Duration is fixed here from countDownTime. setCountDownTime(int) rebuilds the timers so
		// they run for the new total.
		mCtSelf = new CountDownTimer(countDownTime * 1000, 1) {
			@Override
			public void onFinish() {
				mPwSelf.setProgress(360);
				mPwSelf.setText("0");
			}

			@Override
			public void onTick(long millisUntilFinished) {
				currentTime = (int) millisUntilFinished;
				// Example with 10 s: at 2500 ms left, the ring is 360 - 0.25*360 = 270 and the
				// text is 2500/1000+1 = "3".
				mPwSelf.setProgress((int)(360 - (float) millisUntilFinished / (countDownTime * 1000) * 360));
				mPwSelf.setText(millisUntilFinished / 1000 + 1 + "");
			}
		};

		mCtOther = new CountDownTimer(countDownTime * 1000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Both timers write currentTime, so it holds whichever tick came last.
				currentTime = (int) millisUntilFinished;
				mPwOther.setProgress((int)(360 - (float) millisUntilFinished / (countDownTime * 1000) * 360));
			}

			@Override
			public void onFinish() {
				mPwOther.setProgress(360);
			}
		};
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void start() {
		mCtSelf.start();
		mCtOther.start();
		isFirstCtStop = false;
		isSecondCtStop = false;
	}

	/**
	 * The first call cancels the other player's timer and the second cancels the self timer. Later
	 * calls do nothing until start() clears both flags.
	 */
	public void stop() {
		if (!isFirstCtStop && !isSecondCtStop) {
			mCtOther.cancel();
			isSecondCtStop = true;
		} else if (!isFirstCtStop && isSecondCtStop) {
			mCtSelf.cancel();
			isFirstCtStop = true;
		}

	}

	/**
	 * The same params object is applied to both wheels.
	 */
	public void setParams(LayoutParams params) {
		mPwOther.setLayoutParams(params);
		mPwSelf.setLayoutParams(params);
	}

}
