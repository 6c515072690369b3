/*
 * Wraps a single CountDownScoreBar, stretches it to fill the group and forwards the error and
 * progress calls to it unchanged. The two entrance animations are loaded once and run on the bar,
 * not on the group.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.CountDownScoreBar;

public class PlayScoreBarView extends ViewGroup {
	
	private Animation leftIn;
	private Animation rightIn;

	private final CountDownScoreBar mScoreBar;

	public PlayScoreBarView(Context context) {
		super(context);
		
		mScoreBar = new CountDownScoreBar(context);
		leftIn = AnimationUtils.loadAnimation(context, R.anim.play_left_in);
		// fillAfter keeps the bar at the animation's final transform once it ends instead of
		// returning to its starting state.
		leftIn.setFillAfter(true);
		rightIn = AnimationUtils.loadAnimation(context, R.anim.play_right_in);
		rightIn.setFillAfter(true);
		addView(mScoreBar);
	}
	
	public void ScoreBarErrorClick(){
		mScoreBar.errorClick();
	}
	
	public void ScoreBarIncrementSecondaryProgress(int increaseScore){
		mScoreBar.incrementSecondaryProgress(increaseScore);
	}
	
	public void ScoreBarIncrementProgress(int increaseScore){
		mScoreBar.incrementProgress(increaseScore);
	}

	public void ScoreBarLeftIn(){
		mScoreBar.startAnimation(leftIn);
	}
	
	public void ScoreBarRightIn(){
		mScoreBar.startAnimation(rightIn);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mScoreBar.layout(0, 0, width, height);
		
	}
	/**
	 * Gives the bar exactly the width and height from the specs; onLayout then places it at 0,0
	 * with the laid-out size, so the bar covers the whole group.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		mScoreBar.measure(MeasureSpec.makeMeasureSpec(width , MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
}
