package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CountDownScoreProgressBar extends ProgressBar {
	public CountDownScoreProgressBar(Context context) {
		super(context);
	}
	
	public CountDownScoreProgressBar(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public CountDownScoreProgressBar(Context context, AttributeSet attr,
			int theme) {
		super(context, attr, theme);
	}
	
	// Draws the horizontal progress bar rotated so it fills from bottom to top.
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		
		// After the -90 degree turn the bar would sit above the view. Shifting by -height along
		// the rotated x axis brings it back, so progress starts at the bottom edge.
		canvas.translate(-getHeight(), 0);
		
		super.onDraw(canvas);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	// Width and height are swapped to match the rotated drawing.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
}
