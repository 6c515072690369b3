/*
 * Resize listener for FeedbackActivity that ignores every size change and only holds a reference
 * to the activity.
 */
package com.brireno.quizup;

import com.brireno.quizup.ui.ResizeLayout.OnResizeListener;

final class FeedbackResizeListener implements OnResizeListener {
	
	final FeedbackActivity activity;
	
	FeedbackResizeListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
	}
}
