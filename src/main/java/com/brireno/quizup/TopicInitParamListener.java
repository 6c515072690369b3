/*
 * After headerView3 is measured, copies its layout params into the activity and passes its height
 * to all three topic fragments.
 */
package com.brireno.quizup;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class TopicInitParamListener implements ViewTreeObserver.OnPreDrawListener {

	final TopicDetailActivity activity;
	TopicInitParamListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// The listener unregisters itself first, so this runs on one draw pass only.
		activity.headerView3.getViewTreeObserver().removeOnPreDrawListener(this);
        // A new params object is built from the view's params, so later edits to
        // headerLayoutParams do not change the view's own object.
        activity.headerLayoutParams = new RelativeLayout.LayoutParams(activity.headerView3.getLayoutParams());
        int i = activity.headerView3.getMeasuredHeight();
        activity.logger.info((new StringBuilder("initParam() ---> --->height:")).append(i).toString());
        // introFragment, rankFragment and questionFragment must all be set before this first draw.
        activity.introFragment.setHeaderHeight(i);
        activity.rankFragment.setHeaderHeight(i);
        activity.questionFragment.setHeaderHeight(i);
		return true;
	}
}
