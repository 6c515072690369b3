/*
 * After the header tabs are measured, passes their height to the question fragment.
 */
package com.brireno.quizup;

import android.view.ViewTreeObserver;

final class TopicHeaderLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final TopicDetailActivity activity;
	
	TopicHeaderLayoutListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// The listener removes itself first, so the measurement happens on one draw pass only.
		activity.headerTabs.getViewTreeObserver().removeOnPreDrawListener(this);
        int i = activity.headerTabs.getMeasuredHeight();
        activity.logger.info((new StringBuilder("initParam() ---> headerviewRadioGroup --->height:")).append(i).toString());
        activity.questionFragment.setTabHeight(i);
		// Returning true lets the pending draw go ahead.
		return true;
	}

}
