/*
 * When the sliding menu opens, refreshes the side menu fragment if one exists and then always
 * refreshes the unread count.
 */
package com.brireno.quizup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingMenuOpenListener implements SlidingMenu.OnOpenedListener {

	final MainActivity activity;
	
	SlidingMenuOpenListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOpened() {
		MainActivity.log.debug("mSlidingMenu opened");
		if(activity.sideMenuFragment != null) {
			activity.sideMenuFragment.refresh();
		}
		activity.refreshUnreadCount();
	}
	
}
