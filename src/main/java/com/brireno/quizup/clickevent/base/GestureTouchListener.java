/*
 * Passes every touch event on a view to a GestureDetector and marks the event consumed exactly
 * when the detector handles it.
 */
package com.brireno.quizup.clickevent.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

	private GestureDetector mGestureDetector;
	public GestureTouchListener(GestureDetector gestureDetector) {
		super();
		this.mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
}
