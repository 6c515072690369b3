/*
 * Keeps TopicDetailActivity's pages and header tabs in step with the ViewPager. When a drag
 * starts, each existing fragment receives the current scroll offset and tabIndex so their headers
 * line up. Selecting a page acts as a click on the matching header tab.
 */
package com.brireno.quizup;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
	final TopicDetailActivity activity;
	
	TopicPageChangeListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			if (activity.introFragment != null) {
				// The float offset is cut toward zero, so -120.7 becomes -120.
				activity.introFragment.syncHeaderOffset((int) activity.scrollOffset, activity.tabIndex);
			}
			if (activity.rankFragment != null) {
				activity.rankFragment.syncHeaderOffset((int) activity.scrollOffset, activity.tabIndex);
			}
			if (activity.questionFragment != null) {
				activity.questionFragment.syncHeaderOffset((int) activity.scrollOffset, activity.tabIndex);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions beyond the number of tab children are ignored.
		if (activity.headerTabs != null && activity.headerTabs.getChildCount() > position) {
			activity.onClick((TextView) activity.headerTabs.getChildAt(position));
		}
	}

}
