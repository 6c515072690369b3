/*
 * Shows a vertical score bar together with an error image. Score increases are animated one unit
 * at a time through main-thread Handlers. The primary and secondary progress each have their own
 * pending counter and Handler. setProgress and setSecondaryProgress jump straight to a value
 * instead. errorClick shows the error image and plays an animation, and the image hides again when
 * the animation ends. setErrorState shows it with no animation, so it stays visible until
 * clearErrorState.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brireno.quizup.R;

public class CountDownScoreBar extends RelativeLayout {
	RelativeLayout mThisLayout;
	CountDownScoreProgressBar mScoreProgressBar;
	ImageView mError;
	private Context mContext;
	/**
	 * Default upper bound, passed to the bar's setMax in initLayout unless a constructor or
	 * setmMaxScore replaces it.
	 */
	private int mMaxScore = 160;
	/**
	 * Steps of primary progress still to be animated, counted down by progressHandler.
	 */
	int mProgressScore = 0;
	int mSecondaryProgressScore = 0;
	
	public CountDownScoreBar(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_score_progressbar_item, this);
		initLayout();
	}
	
	public CountDownScoreBar(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_score_progressbar_item, this);
		initLayout();
	}
	
	public CountDownScoreBar(Context context, int maxScore) {
		super(context);
		mContext = context;
		// Stored before initLayout so that setMax gets this value rather than the default.
		mMaxScore = maxScore;
		LayoutInflater.from(mContext).inflate(R.layout.countdown_score_progressbar_item, this);
		initLayout();
	}
	
	private void initLayout() {
		mThisLayout = (RelativeLayout) findViewById(R.id.countdown_bar_layout);
		mError = (ImageView) mThisLayout.findViewById(R.id.countdown_error);
		mScoreProgressBar = (CountDownScoreProgressBar) mThisLayout
				.findViewById(R.id.countdown_score_progress);
		mScoreProgressBar.setMax(mMaxScore);
	}

	public void clearErrorState() {
		mError.setVisibility(View.INVISIBLE);
	}
	
	public void errorClick() {
		mError.setVisibility(View.VISIBLE);
		Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_animation_down_to_up);
		loadAnimation.setAnimationListener(mAnimationListener);
		mError.startAnimation(loadAnimation);
	}
	
	public int getmMaxScore() {
		return mMaxScore;
	}
	
	/**
	 * Replaces the pending count instead of adding to it. With aScore 5, steps land at about 0,
	 * 20, 40, 60 and 80 ms, so the bar grows by 5 in total.
	 */
	public void incrementProgress(int aScore){
		mProgressScore = aScore;
		progressHandler.sendEmptyMessage(0);
	}
	
	// Advances the bar one step every 20 ms until the pending score is used up.
	Handler progressHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The chain stops once the count reaches zero, so a zero or negative aScore changes
			// nothing.
			if(mProgressScore>0){
				mScoreProgressBar.incrementProgressBy(1);
				mScoreProgressBar.invalidate();
				--mProgressScore;
				progressHandler.sendEmptyMessageDelayed(0, 20);
			}
		};
	};
	
	public void incrementSecondaryProgress(int aScore) {
		mSecondaryProgressScore = aScore;
		secondaryProgressHandler.sendEmptyMessage(0);
	}

	/**
	 * Same 20 ms pacing as progressHandler, applied to the secondary progress and its own counter.
	 */
	Handler secondaryProgressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mSecondaryProgressScore > 0) {
				mScoreProgressBar.incrementSecondaryProgressBy(1);
				mScoreProgressBar.invalidate();
				--mSecondaryProgressScore;
				secondaryProgressHandler.sendEmptyMessageDelayed(0, 20);
			}
		};
	};

	private AnimationListener mAnimationListener = new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Clearing the animation before hiding keeps the image from being drawn in its
			// animated state after the run ends.
			mError.clearAnimation();
			mError.setVisibility(View.INVISIBLE);
		}
	};
	
	public void setErrorState() {
		mError.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets the value directly and leaves the pending animation count alone, so an animation still
	 * running keeps adding on top.
	 */
	public void setProgress(int score) {
		mScoreProgressBar.setProgress(score);
		mScoreProgressBar.invalidate();
	}
	
	public void setSecondaryProgress(int score) {
		mScoreProgressBar.setSecondaryProgress(score);
		mScoreProgressBar.invalidate();
	}
	
	public void setmMaxScore(int mMaxScore) {
		this.mMaxScore = mMaxScore;
		// Stores the new maximum and passes it on only when the inner bar has already been found.
		if (mScoreProgressBar != null) {
			mScoreProgressBar.setMax(mMaxScore);
		}
	}
}
