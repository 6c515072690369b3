/*
 * Setters only store a field and invalidate; onDraw rebuilds the rectangles and paints from the
 * fields every time, so any change, a resize included, shows on the next frame with no other hook.
 * Rim and contours are drawn before the bar, so the bar covers the rim, and the text is drawn last
 * over both.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a rim ring with a thin contour on each side, a bar arc drawn clockwise from
 * twelve o'clock over the rim, and a text in the middle. Progress is in degrees, 0 to 360. The
 * wheel's own paddings (setPaddingTop etc.) inset the circle inside the view.
 */
public class ProgressWheel extends View {

	/**
	 * Colours are ARGB; 0xAA in the top byte makes the default bar and rim partly see-through.
	 */
	private int barColor = 0xAA000000;
	private int barWidth = 20;
	private int rimColor = 0xAADDDDDD;
	private int rimWidth = 20;
	private int contourColor = 0xAA000000;
	private int textColor = Color.BLACK;
	/**
	 * Passed to Paint.setTextSize, so it is in pixels, not sp.
	 */
	private int textSize = 20;
	private int paddingTop = 5;
	private int paddingBottom = 5;
	private int paddingLeft = 5;
	private int paddingRight = 5;
	/**
	 * Not clamped; a sweep of 360 or more draws the full ring, so values above 360 look the same
	 * as 360.
	 */
	private int progress = 0;
	private String text = "";

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	private final RectF outerContour = new RectF();
	private final RectF innerContour = new RectF();

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		invalidate();
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		invalidate();
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
		invalidate();
	}

	public void setContourColor(int contourColor) {
		this.contourColor = contourColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		invalidate();
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		invalidate();
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		invalidate();
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
		invalidate();
	}

	/**
	 * @param progress the swept angle in degrees, 360 being a full circle
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * The circle is the largest square inside the paddings, centred, shrunk by half the wider
	 * stroke so that rim and bar stay inside the view.
	 */
	private void setupBounds() {
		int width = getWidth() - paddingLeft - paddingRight;
		int height = getHeight() - paddingTop - paddingBottom;
		int size = Math.min(width, height);
		float left = paddingLeft + (width - size) / 2f;
		float top = paddingTop + (height - size) / 2f;
		float inset = Math.max(barWidth, rimWidth) / 2f;
		// E.g. a 200 by 150 view with paddings 5 and both widths 20: the inner area is 190 by 140,
		// size 140, left 30, top 5 and inset 10, giving circleBounds (40, 15, 160, 135).
		circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
		float half = rimWidth / 2f;
		// The contours run along the rim's outer and inner edges, half the rim width either side
		// of its centre line: (30, 5, 170, 145) and (50, 25, 150, 125) in the example above.
		outerContour.set(circleBounds.left - half, circleBounds.top - half,
				circleBounds.right + half, circleBounds.bottom + half);
		innerContour.set(circleBounds.left + half, circleBounds.top + half,
				circleBounds.right - half, circleBounds.bottom - half);
	}

	private void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		contourPaint.setColor(contourColor);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(1);
		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setupBounds();
		setupPaints();
		// A width of 0 skips that part, so setRimWidth(0) hides the rim and both contours.
		if (rimWidth > 0) {
			canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
			canvas.drawArc(outerContour, 360, 360, false, contourPaint);
			canvas.drawArc(innerContour, 360, 360, false, contourPaint);
		}
		if (barWidth > 0) {
			// Progress 90 ends the bar at three o'clock and 180 at six.
			canvas.drawArc(circleBounds, -90, progress, false, barPaint);
		}
		if (text != null && text.length() > 0) {
			// Centres the text's glyph box vertically on the circle's centre.
			float baseline = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
			// With ascent -15 and descent 5 the baseline sits 5 px below the centre, so the glyphs
			// span 10 px on either side.
			canvas.drawText(text, circleBounds.centerX(), baseline, textPaint);
		}
	}
}
