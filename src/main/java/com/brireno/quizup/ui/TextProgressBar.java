/*
 * Draws a standard horizontal progress bar, then paints the whole-number percentage over its exact
 * centre in white anti-aliased text of 12 scaled pixels.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with its percentage written in the middle, e.g. "42%".
 */
public class TextProgressBar extends ProgressBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	public TextProgressBar(Context context) {
		this(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(Color.WHITE);
		// scaledDensity turns 12 sp into pixels, so the label also grows with the user's system
		// font size setting.
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int max = getMax();
		// Integer division truncates: progress 37 of max 80 gives 3700 / 80 = 46, shown as "46%".
		// A max of 0 shows "0%" instead of dividing by zero.
		String text = (max > 0 ? getProgress() * 100 / max : 0) + "%";
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// getTextBounds measures the glyphs relative to a baseline at y 0, so top is negative.
		// Subtracting left and top centres the visible ink box rather than the pen position.
		float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
		float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
		canvas.drawText(text, x, y, textPaint);
	}
}
