/*
 * Shows a round tip as three centred text rows stacked from the top (topic, round text and a ready
 * line), fades them in with chained animations, then fades the whole group out. Each start method
 * makes the group visible, sets start offsets so the steps run one after another, and starts the
 * fade-ins on chosen rows together with the fade-out on the group. When the group fade-out ends,
 * its listener clears the rows' animations, sets the group to GONE and posts a RoundTipsEndEvent
 * on the shared bus.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.squareup.otto.Bus;

public class PlayRoundTipsView extends ViewGroup {
	
	private Bus bus;
	
	private final TextView mRoundTopic;
	private final TextView mRoundTv;
	private final TextView mRoundReady;
	
	private final int padding;
	
	/**
	 * This class never starts it; only its duration is read, as the delay before the first fade-in
	 * in startInitRoundAnim.
	 */
	Animation topIn;//顶部进入
	/**
	 * Shared by the topic and round rows and re-timed by each start method, so every start method
	 * sets its duration and offset before starting it.
	 */
	Animation roundAnimFromAlpha;
	Animation roundReadyFromAlpha;
	Animation roundAnimToAlpha;
	AnimationListener roundAnimToAlphaListener;

	public PlayRoundTipsView(Context context) {
		super(context);
		
		bus = QuizUpApplication.getBus();
		
		mRoundTopic = new TextView(context);
		mRoundTopic.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mRoundTopic.setTextColor(getResources().getColor(android.R.color.white));
		mRoundTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_activity_round));
		mRoundTopic.setGravity(Gravity.CENTER);
		mRoundTopic.setVisibility(View.GONE);
		
		mRoundTv = new TextView(context);
		mRoundTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mRoundTv.setTextColor(getResources().getColor(android.R.color.white));
		mRoundTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_activity_round_ready));
		mRoundTv.setGravity(Gravity.CENTER);
		mRoundTv.setVisibility(View.GONE);
		
		mRoundReady = new TextView(getContext());
		mRoundReady.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mRoundReady.setTextColor(getResources().getColor(android.R.color.white));
		mRoundReady.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_activity_round));
		mRoundReady.setGravity(Gravity.CENTER);
		mRoundReady.setVisibility(View.GONE);
		
		topIn = AnimationUtils.loadAnimation(
                context, R.anim.play_top_in);
		// fillAfter keeps each fade-in's final state after it ends, so the rows hold that state
		// until the group fade-out runs.
		topIn.setFillAfter(true);
		roundAnimFromAlpha = AnimationUtils.loadAnimation(
				context, R.anim.play_from_alpha);
		roundAnimFromAlpha.setFillAfter(true);
		roundReadyFromAlpha = AnimationUtils.loadAnimation(
				context, R.anim.play_from_alpha);
		roundReadyFromAlpha.setFillAfter(true);
		// The ready line fades in over 700 ms in every sequence; no start method changes this
		// duration.
		roundReadyFromAlpha.setDuration(700);
		roundAnimToAlpha = AnimationUtils.loadAnimation(
				context, R.anim.play_to_alpha);
		
		roundAnimToAlphaListener = new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the held end state of all three rows, then hides the group before the end
				// event is posted.
				mRoundTv.clearAnimation();
				mRoundTopic.clearAnimation();
				mRoundReady.clearAnimation();
				setVisibility(View.GONE);
				bus.post(new RoundTipsEndEvent());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		};
		roundAnimToAlpha.setAnimationListener(roundAnimToAlphaListener);
		
		padding = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		addView(mRoundTopic);
		addView(mRoundTv);
		addView(mRoundReady);
	}
	
	public void setRoundTopic(String roundTopic){
		mRoundTopic.setText(roundTopic);
	}
	
	public void setRoundTv(String roundTv){
		mRoundTv.setText(roundTv);
	}
	
	public void setRoundReady(String roundReady){
		mRoundReady.setText(roundReady);
	}
	
	/**
	 * If topIn lasts D ms, topic and round fade in from D to D+800, the ready line from D+800 to
	 * D+1500, and the group fade-out starts at D+1500. All four animations start in this one call,
	 * and only their start offsets set the order.
	 */
	public void startInitRoundAnim(){
		setVisibility(View.VISIBLE);
		roundAnimFromAlpha.setDuration(800);
		roundAnimFromAlpha.setStartOffset(topIn.getDuration());
		roundReadyFromAlpha.setStartOffset(roundAnimFromAlpha.getStartOffset() + roundAnimFromAlpha.getDuration());
		roundAnimToAlpha.setStartOffset(roundReadyFromAlpha.getStartOffset() + roundReadyFromAlpha.getDuration());
		
		mRoundReady.startAnimation(roundReadyFromAlpha);
		mRoundTopic.startAnimation(roundAnimFromAlpha);
		mRoundTv.startAnimation(roundAnimFromAlpha);
		startAnimation(roundAnimToAlpha);
	}
	
	/**
	 * Only the round row fades in, from 0 to 1500 ms, and the group fade-out starts at 1500. The
	 * offset is reset to 0 here because startInitRoundAnim may have left a nonzero one.
	 */
	public void startOtherRoundAnim(){
		setVisibility(View.VISIBLE);
		roundAnimFromAlpha.setDuration(1500);
		roundAnimFromAlpha.setStartOffset(0);
		mRoundTv.startAnimation(roundAnimFromAlpha);
		roundAnimToAlpha.setStartOffset(roundAnimFromAlpha.getDuration());
		startAnimation(roundAnimToAlpha);
	}
	
	/**
	 * The round row fades in over 0–1500 ms, the ready line over 1500–2200 ms, and the group
	 * fade-out starts at 2200.
	 */
	public void startLastRoundAnim(){
		setVisibility(View.VISIBLE);
		roundAnimFromAlpha.setDuration(1500);
		roundAnimFromAlpha.setStartOffset(0);
		mRoundTv.startAnimation(roundAnimFromAlpha);
		roundReadyFromAlpha.setStartOffset(roundAnimFromAlpha.getDuration());
		mRoundReady.startAnimation(roundReadyFromAlpha);
		roundAnimToAlpha.setStartOffset(roundReadyFromAlpha.getStartOffset() + roundReadyFromAlpha.getDuration());
		startAnimation(roundAnimToAlpha);
	}

	/**
	 * Each row is centred as (width - rowWidth) / 2, and rows stack downward with one padding
	 * above each. With padding 32 and row heights 60 and 100, the topic sits at y 32–92, the round
	 * row at 124–224, and the ready line starts at 256.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mViewWidth = r - l;
		int leftX = (mViewWidth - mRoundTopic.getMeasuredWidth()) / 2;
		int topY = padding;
		mRoundTopic.layout(leftX, topY, leftX + mRoundTopic.getMeasuredWidth(), topY + mRoundTopic.getMeasuredHeight());
		leftX = (mViewWidth - mRoundTv.getMeasuredWidth()) / 2;
		topY = topY + mRoundTopic.getMeasuredHeight() + padding;
		mRoundTv.layout(leftX, topY, leftX + mRoundTv.getMeasuredWidth(), topY + mRoundTv.getMeasuredHeight());
		leftX = (mViewWidth - mRoundReady.getMeasuredWidth()) / 2;
		topY = topY + mRoundTv.getMeasuredHeight() + padding;
		mRoundReady.layout(leftX, topY, leftX + mRoundReady.getMeasuredWidth(), topY + mRoundReady.getMeasuredHeight());
	}
	
	/**
	 * Each row is measured AT_MOST the group's size, so it takes its text's natural size; measure
	 * is called directly, so rows get sizes even while GONE.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		mRoundTopic.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mRoundTv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mRoundReady.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}
	
}
