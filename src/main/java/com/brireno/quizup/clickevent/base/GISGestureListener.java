/*
 * Reports single taps on one bound view to a GestureClickInterface, passing the tap's screen
 * coordinates; it receives events from a GestureDetector, for example through
 * GestureTouchListener.
 */
package com.brireno.quizup.clickevent.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GISGestureListener extends GestureDetector.SimpleOnGestureListener {

	private Context			mContext;
	private GestureClickInterface callback;
	private View view;
	
	public GISGestureListener(Context context, View view, GestureClickInterface callback) {
		mContext = context;
		this.view = view;
		this.callback = callback;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true here makes GestureDetector keep tracking the gesture, which it needs in
		// order to report the tap.
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// Raw coordinates are relative to the screen, not to the view.
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();

		if (callback != null) {
			callback.click(view, x, y);
		}

		return false;
	}
}
