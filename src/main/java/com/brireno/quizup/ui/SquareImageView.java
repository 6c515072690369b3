/*
 * Lets ImageView measure first, then sets the height to the measured width, so the height spec is
 * ignored.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is always as tall as it is wide, e.g. for the cells of an image grid.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// E.g. a 120 px wide cell is 120 px tall, whatever its layout height.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
