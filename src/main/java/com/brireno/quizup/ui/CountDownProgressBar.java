/*
 * Draws a circular countdown for two players, each on a ProgressWheel filled in degrees from 0 to
 * 360 as time runs out. Each wheel has its own CountDownTimer built in initLayout from
 * countDownTime, which setCountDownTime replaces. start() runs both timers. stop() cancels them
 * one per call, the other player's first. Only the player's own wheel shows the seconds left, and
 * both timers write their remaining milliseconds to the shared currentTime.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brireno.quizup.R;

public class CountDownProgressBar extends RelativeLayout {
	private Context mContext;
	
	RelativeLayout mThisLayout;
	ProgressWheel mPwSelf;
	ProgressWheel mPwOther;
	
	CountDownTimer mCtSelf;
	CountDownTimer mCtOther;
	
	/**
	 * Remaining milliseconds from whichever timer ticked last, since both onTick callbacks
	 * overwrite it.
	 */
	int currentTime;
	
	/**
	 * Length of one countdown in seconds, converted to milliseconds wherever timers or progress
	 * are computed.
	 */
	int countDownTime = 10;
	
	private boolean isFirstCtStop = false;
	private boolean isSecondCtStop = false;
	
	public CountDownProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_progressbar_item, this);
		initLayout();
	}
	
	public CountDownProgressBar(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_progressbar_item, this);
		initLayout();
	}
	
	public CountDownProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_progressbar_item, this);
		initLayout();
	}
	
	private void initLayout() {
		mThisLayout = (RelativeLayout) findViewById(R.id.countdown_bar_layout);
		mPwSelf = (ProgressWheel) findViewById(R.id.pw_self);
		mPwOther = (ProgressWheel) findViewById(R.id.pw_other);
		
		// The timers' duration is fixed here from countDownTime. setCountDownTime
		// rebuilds the timers so they run for the new total.
		mCtSelf = new CountDownTimer(countDownTime * 1000, 1) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				currentTime = (int) millisUntilFinished;
				// Turns the remaining time into swept degrees: with 10 s and 7500 ms left,
				// 7500/10000*360 = 270, so the progress is 360-270 = 90.
				mPwSelf.setProgress((int) (360 - millisUntilFinished / (float) (countDownTime * 1000) * 360));
				// Adds one so the label rounds up: 7500 ms shows "8", and 0 to 999 ms shows "1"
				// until onFinish sets "0".
				mPwSelf.setText(""+ (millisUntilFinished / 1000+1));
			}
			
			@Override
			public void onFinish() {
				mPwSelf.setProgress(360);
				mPwSelf.setText("0");
			}
		};
		
		mCtOther = new CountDownTimer(countDownTime * 1000, 1) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				currentTime = (int) millisUntilFinished;
				mPwOther.setProgress((int) (360 - millisUntilFinished / (float) (countDownTime * 1000) * 360));
			}
			
			@Override
			public void onFinish() {
				mPwOther.setProgress(360);
			}
		};
	}
	
	public int getCountDownTime() {
		return countDownTime;
	}

	public int getCurrentTime() {
		return currentTime;
	}

	/**
	 * Resets both wheels to empty, with the label at "10" whatever countDownTime is.
	 */
	public void init() {
		mPwSelf.setProgress(0);
		mPwSelf.setText("10");
		mPwOther.setProgress(0);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both wheels get the full new size so they sit on top of each other and fill this view.
		LayoutParams lp = new LayoutParams(w, h);
		mPwOther.setLayoutParams(lp);
		mPwSelf.setLayoutParams(lp);
	}
	
	
	public void setCountDownTime(int countDownTime) {
		this.countDownTime = countDownTime;
		initLayout();
	}
	
	/**
	 * Takes the elapsed milliseconds for each player and redraws the wheels from the time each has
	 * left, without touching the timers.
	 */
	public void setCountDownTime(long otherTime, long selfTime){
		
		long cdTimeOther = countDownTime*1000 - otherTime;
		long cdTimeSelf = countDownTime*1000 - selfTime;
		
		
		// If the other player has at least as much time left, each wheel shows its own value.
		// Otherwise the two values are drawn on the opposite wheels.
		if(cdTimeOther >= cdTimeSelf){
			mPwOther.setProgress((int) (360 - cdTimeOther / (float) (countDownTime * 1000) * 360));
			mPwSelf.setProgress((int) (360 - cdTimeSelf / (float) (countDownTime * 1000) * 360));
			// Caps the label at "10": a negative elapsed value would leave more than 10 s to show.
			if(cdTimeSelf / 1000+1 > 10){
				mPwSelf.setText("10");
			}else{
				
			mPwSelf.setText(""+ (cdTimeSelf / 1000+1));
			}
		}else{
			mPwOther.setProgress((int) (360 - cdTimeSelf / (float) (countDownTime * 1000) * 360));
			mPwSelf.setProgress((int) (360 - cdTimeOther / (float) (countDownTime * 1000) * 360));
			if(cdTimeOther / 1000+1 > 10){
				mPwSelf.setText("10");
			}else{
				
			mPwSelf.setText(""+ (cdTimeOther / 1000+1));
			}
		}
	}
	
	public void setParams(LayoutParams params) {
		mPwOther.setLayoutParams(params);
		mPwSelf.setLayoutParams(params);
	}
	
	public void start() {
		mCtSelf.start();
		mCtOther.start();
		
		// Clearing both flags lets stop() go through its two-step sequence again.
		isFirstCtStop = false;
		isSecondCtStop = false;
	}
	
	// First call stops the other timer, the second call stops this player's timer.
	public void stop(){ 
		
		// Once both flags are set, further calls do nothing until start() clears them.
		if(!isFirstCtStop && !isSecondCtStop){
			mCtOther.cancel();
			isSecondCtStop =  true;
			
		}else if(!isFirstCtStop && isSecondCtStop){
			mCtSelf.cancel();
			isFirstCtStop = true;
		}
	}
}
