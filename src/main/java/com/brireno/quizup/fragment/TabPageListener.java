/*
 * Keeps the tab bar in step with swipes by passing the selected page's tab view to
 * SquareTabsFragment.onClick, which highlights that tab.
 */
package com.brireno.quizup.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageListener implements OnPageChangeListener {

	TabPageListener(SquareTabsFragment fragment) {
		this.owner = fragment;
	}

	private final SquareTabsFragment owner;

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int pageIdx) {
		// The index guard skips pages with no matching tab child, and a tab bar that is not
		// created yet.
		if(owner.tabBar != null && owner.tabBar.getChildCount()>pageIdx) {
			owner.onClick(owner.tabBar.getChildAt(pageIdx));
	    }
    	
	}

}
