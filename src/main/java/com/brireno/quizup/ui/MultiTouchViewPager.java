/*
 * Wraps both touch entry points of CustomViewPager in the same try and turns an
 * IllegalArgumentException into false.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for zoomable photos. A pinch on a page can hand the pager a pointer index it no longer
 * tracks; ViewPager then throws IllegalArgumentException, which is dropped here so the gesture
 * stays with the photo.
 */
public class MultiTouchViewPager extends CustomViewPager {

	public MultiTouchViewPager(Context context) {
		// Passes null attributes, so the pager gets only its defaults.
		super(context, null);
	}

	public MultiTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// False means the pager does not intercept, so the event keeps going to the page.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
