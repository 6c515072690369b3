/*
 * Supplies the four pages of the square pager from page fragments held by SquareTabsFragment.
 * Pages map in order to the feed, expert, magazine and award fragments.
 */
package com.brireno.quizup.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

final class SquarePagerAdapter extends FragmentPagerAdapter {
	int count = 4;

	final SquareTabsFragment owner;

	public SquarePagerAdapter(SquareTabsFragment fragment, FragmentManager fm) {
		super(fm);
		this.owner = fragment;
	}

	/**
	 * Left empty so pages are never detached when scrolled away, and each page fragment keeps its
	 * views and state.
	 */
	@Override
	public final void destroyItem(ViewGroup arg0, int position, Object arg2) {
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Fragment getItem(int position) {


		// Position 0 to 3 maps to feed, expert, magazine and award. The result is null if that
		// fragment field is still unset, or if the position is outside 0 to 3.
		return position == 0 && owner.feedFragment != null ? owner.feedFragment
				: position == 1 && owner.expertFragment != null ? owner.expertFragment : position == 2 && owner.magazineFragment != null ? owner.magazineFragment: position == 3 && owner.awardFragment != null ? owner.awardFragment : null;
	}

}
