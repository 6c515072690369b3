/*
 * startFromLocation records the centre, animates currentRadius from 0 to the diagonal of the set
 * width and height, and invalidates on each step. onDraw reads state and currentRadius to draw a
 * circle, then a full rectangle once finished. changeState is the only place state changes and the
 * listener is called. Width and height are read when the fill starts, so they must be set first.
 */
package com.brireno.quizup.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

/**
 * Overlay that fills with a circle growing from a start point until it covers the given width and
 * height. The listener hears STATE_FILL_STARTED when the circle starts and STATE_FINISHED once
 * the whole area is filled.
 */
public class RevealBackgroundView extends LinearLayout {

	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_FILL_STARTED = 1;
	public static final int STATE_FINISHED = 2;

	/**
	 * Read when the fill starts, so changing it during a fill has no effect on that fill.
	 */
	private int fillTime = 400;
	private float revealWidth;
	private float revealHeight;
	private int state = STATE_NOT_STARTED;
	private int startX;
	private int startY;
	private float currentRadius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStateChangeListener onStateChangeListener;

	public RevealBackgroundView(Context context) {
		super(context);
		init();
	}

	public RevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// LinearLayout skips onDraw unless this flag is cleared, and the fill is drawn there.
		setWillNotDraw(false);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
	}

	/** @param fillTime duration of the fill in milliseconds */
	public void setFILL_TIME(int fillTime) {
		this.fillTime = fillTime;
	}

	public void setWidth(float width) {
		revealWidth = width;
	}

	public void setHeight(float height) {
		revealHeight = height;
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		onStateChangeListener = listener;
	}

	/**
	 * @param location x and y of the circle's centre, in this view's coordinates
	 */
	public void startFromLocation(int[] location) {
		startX = location[0];
		startY = location[1];
		changeState(STATE_FILL_STARTED);
		// The farthest corner of the area is at most its diagonal away.
		float endRadius = (float) Math.hypot(revealWidth, revealHeight);
		ValueAnimator animator = ValueAnimator.ofFloat(0F, endRadius);
		animator.setDuration(fillTime);
		// The circle grows slowly at first and fastest at the end.
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentRadius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				changeState(STATE_FINISHED);
			}
		});
		animator.start();
	}

	private void changeState(int state) {
		// Repeated states are dropped, so a second startFromLocation during a fill does not tell
		// the listener again.
		if (this.state == state) {
			return;
		}
		this.state = state;
		invalidate();
		if (onStateChangeListener != null) {
			onStateChangeListener.onStateChange(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Once finished, the whole view is filled, whatever the reveal width and height.
		if (state == STATE_FINISHED) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		} else if (state == STATE_FILL_STARTED) {
			canvas.drawCircle(startX, startY, currentRadius, fillPaint);
		}
		// Children are drawn after onDraw, so they appear over the fill.
		super.onDraw(canvas);
	}

	public interface OnStateChangeListener {
		void onStateChange(int state);
	}
}
