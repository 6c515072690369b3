/*
 * Turns the pull-to-refresh image by rotation. While the user pulls, onPullImpl sets its angle
 * from the pull scale. While refreshing it spins without end. resetImpl stops the spin and sets it
 * upright again. The other state hooks leave the image as it is.
 */
package com.brireno.ui.pull2refresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.brireno.ui.pull2refresh.PullToRefreshBase.Mode;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Orientation;

/**
 * The default loading layout: its image turns with the pull and spins while refreshing.
 */
public class RotateLoadingLayout extends LoadingLayout {

	private final RotateAnimation mSpin;

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// One full turn about the image's own centre at constant speed every 1.2 seconds, repeated
		// until cleared; the animation is built once and reused for each refresh.
		mSpin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mSpin.setInterpolator(new LinearInterpolator());
		mSpin.setDuration(1200);
		mSpin.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return 0;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// The angle follows the pull: a scale of 0.5 gives 45 degrees and a scale of 2 gives 180.
		mHeaderImage.setRotation(scaleOfLayout * 90f);
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		mHeaderImage.startAnimation(mSpin);
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		mHeaderImage.setRotation(0);
	}
}
