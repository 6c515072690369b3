/*
 * A self-reposting Runnable advances angle and invalidates every FRAME_DELAY while loading is
 * true, and onDraw places the arc from angle. startLoading and stopLoading flip that flag and post
 * or remove the Runnable. Detaching from the window stops it as well.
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
 * Loading spinner: a faint ring with a quarter arc that turns while loading. startLoading starts
 * the turn and stopLoading stops it; the arc stays where it stopped.
 */
public class LoadingCircleView extends View {

	/** Degrees the arc moves per frame. */
	private static final int STEP = 10;
	/**
	 * In milliseconds, about 60 frames a second; with STEP 10 a full turn takes 36 frames, roughly
	 * 576 ms.
	 */
	private static final long FRAME_DELAY = 16L;
	/** Size in dp when the layout leaves it open. */
	private static final int DEFAULT_SIZE_DP = 40;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int angle = 0;
	private boolean loading = false;

	private final Runnable spin = new Runnable() {
		@Override
		public void run() {
			if (loading) {
				angle = (angle + STEP) % 360;
				invalidate();
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public LoadingCircleView(Context context) {
		super(context);
		init();
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float stroke = 3 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(stroke);
		rimPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.WHITE);
	}

	public void startLoading() {
		// The guard keeps a second start from posting a second Runnable, which would double the
		// speed.
		if (!loading) {
			loading = true;
			post(spin);
		}
	}

	public void stopLoading() {
		loading = false;
		removeCallbacks(spin);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopLoading();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 this is 80 px; resolveSize keeps an exact size from the layout and caps it
		// by an at-most limit.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = rimPaint.getStrokeWidth() / 2;
		// The ring fits the smaller side inside the padding; e.g. a 120 by 80 view with no padding
		// gives diameter 80, left 20 and top 0.
		float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
		bounds.set(left + half, top + half, left + diameter - half, top + diameter - half);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// Canvas angles start at three o'clock, so minus 90 puts the arc's start at twelve o'clock
		// when angle is 0.
		canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
	}
}
