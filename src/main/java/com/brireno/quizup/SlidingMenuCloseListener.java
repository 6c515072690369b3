/*
 * Tells the current fragment that the sliding menu has closed, choosing which call to make by the
 * fragment's type.
 */
package com.brireno.quizup;

import com.brireno.quizup.fragment.BaseProfileFragment;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingMenuCloseListener implements SlidingMenu.OnClosedListener {

	final MainActivity activity;
	
	SlidingMenuCloseListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * onMenuClosed runs before menuClosed is set; a QuizUpBaseFragment gets
	 * onSlidingMenuScrollCompleted. With no current fragment nothing happens.
	 */
	@Override
	public void onClosed() {
		// BaseProfileFragment is tested first, so a fragment of both types gets only the profile
		// calls and never onSlidingMenuScrollCompleted.
		if(activity.currentFragment instanceof BaseProfileFragment) {
            BaseProfileFragment<?> f = (BaseProfileFragment<?>) activity.currentFragment;
            f.onMenuClosed();
            f.menuClosed = true;
        } else if(activity.currentFragment instanceof QuizUpBaseFragment) {
            ((QuizUpBaseFragment<?>) activity.currentFragment).onSlidingMenuScrollCompleted();
        }
	}
	
}
