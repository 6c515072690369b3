/*
 * Centres an inline drawable on the middle of the font's ascent-to-descent box. getSize widens the
 * line's font metrics when the drawable is taller than the text, so the line grows to fit it. draw
 * places the drawable with the same centre measured from the baseline.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the text line instead of sitting on its bottom.
 */
public class VerticalImageSpan extends ImageSpan {

	/**
	 * @param setBounds true to give the drawable its intrinsic size here; false when the caller
	 *            has already set its bounds
	 */
	public VerticalImageSpan(Context context, Drawable drawable, boolean setBounds) {
		super(drawable);
		// Passing false keeps bounds the caller chose, such as a drawable already scaled to the
		// text size.
		if (setBounds) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Rect rect = getDrawable().getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			// ascent is negative, so the centre lies above the baseline. Ascent -30 and descent 10
			// give a height of 40 and a centre of -10; a 60 px drawable then needs ascent -40 and
			// descent 20.
			int center = pfm.ascent + fontHeight / 2;
			fm.ascent = Math.min(pfm.ascent, center - rect.height() / 2);
			fm.descent = Math.max(pfm.descent, center + rect.height() / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		// The advance width is the bounds' right edge, so a left offset in the bounds adds space
		// before the image.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// y is the baseline; the drawable's middle goes to the middle of the font.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
