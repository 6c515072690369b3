/*
 * Holds one question text view, starts it invisible and offers setters for its text, visibility
 * and animation; the animation runs on the text view alone, not on the group. onMeasure gives the
 * text the full height and the width minus one padding per side, and onLayout places it at the
 * left padding, centred vertically.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.R;

public class PlayQuestionContentView extends ViewGroup {
	
	private final PlayCustomTextView mQuestionTv;
	
	private final int padding;

	public PlayQuestionContentView(Context context) {
		super(context);
		mQuestionTv = new PlayCustomTextView(context);
		mQuestionTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mQuestionTv.setGravity(Gravity.CENTER);
		mQuestionTv.setTextColor(getResources().getColor(android.R.color.white));
		mQuestionTv.setVisibility(View.INVISIBLE);
		
		padding = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		
		addView(mQuestionTv);
	}
	
	public void setQuestionContent(String questionContent){
		mQuestionTv.setText(questionContent);
	}

	public void startQuestionAnim(Animation paramAnim){
		mQuestionTv.startAnimation(paramAnim);
	}
	
	public void setQuestionContentVisibility(int paramVisibility){
		mQuestionTv.setVisibility(paramVisibility);
	}
	
	/**
	 * With width 720 and padding 32 the text spans x 32–688; because it was measured to the spec
	 * height, topY is 0 whenever the laid-out height equals that spec.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mHeight = b - t;
		int mQuestionTvMeasureHeight = mQuestionTv.getMeasuredHeight();
		int leftX = padding;
		int	rightX = padding  + mQuestionTv.getMeasuredWidth();
		int topY = (mHeight - mQuestionTvMeasureHeight) / 2;
		int bottomY = topY + mQuestionTvMeasureHeight;
		mQuestionTv.layout(leftX, topY, rightX, bottomY);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		mQuestionTv.measure(MeasureSpec.makeMeasureSpec(width - padding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

}
