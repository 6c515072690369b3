package com.brireno.quizup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingMenuCloseListener implements SlidingMenu.OnClosedListener {

	final MainActivity activity;
	
	SlidingMenuCloseListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * onMenuClosed runs before menuClosed is set. With no current fragment nothing happens.
	 */
	@Override
	public void onClosed() {
		if(activity.currentFragment != null) {
            activity.currentFragment.onMenuClosed();
            activity.currentFragment.menuClosed = true;
        }
	}
	
}
