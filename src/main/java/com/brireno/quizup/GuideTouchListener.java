/*
 * Detects a leftward swipe on the fourth guide page and then ends the guide the same way
 * GuideSkipCallback does. ACTION_DOWN stores the start point in fields, and ACTION_UP measures the
 * travel from it. currPosition, which GuidePageChangeListener updates, decides whether the current
 * page is index 3.
 */
package com.brireno.quizup;

import android.view.MotionEvent;
import android.view.View;

import com.brireno.quizup.misc.PrefsKeys;

final class GuideTouchListener implements View.OnTouchListener {

	float upX;
	float upY;
	float downX;
	float downY;
	final GuideActivity activity;

	GuideTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View bt, MotionEvent event) {
		float oldX;
		float oldY;
		activity.LOG.d("action:" + event.getAction() +
				"----> x:" + event.getX() + "  --->y:" + event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			activity.LOG.d("----> xxxxx:" + downX + "  --->yyyyy:" + downY);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			oldX = downX;
			oldY = downY;
			activity.LOG.d("----> oldX:" + downX + "  --->oldY:" + downY);
			activity.LOG.d("----> xxxxxaaaaa:" + upX + "  --->yyyyybbbbbb:" + upY);
			// A positive distanceX means the finger moved left. For example, a press at x 500 and
			// a release at x 250 give 250, which passes the 200 threshold on page index 3.
			float distanceX = oldX - upX;
			float distanceY = oldY - upY;
			float TOUCH_ZOOM_SLOP = 200;
			if (activity.currPosition == 3
					&& distanceX > TOUCH_ZOOM_SLOP) {
				activity.LOG.d("------> 跳转界面");
				PrefsKeys.getEditor(activity, 0)
				.putInt(
						"voice_guide_page",
						102
						).commit();
				activity.onReadyGoNext();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
