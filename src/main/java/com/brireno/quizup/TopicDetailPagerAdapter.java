/*
 * Supplies TopicDetailActivity's ViewPager with three pages, taken in order from the activity's
 * introFragment, rankFragment and questionFragment. destroyItem does nothing, so a page is never
 * removed once it has been added.
 */
package com.brireno.quizup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

final class TopicDetailPagerAdapter extends FragmentPagerAdapter {
	final TopicDetailActivity activity;

	public TopicDetailPagerAdapter(TopicDetailActivity topiccategorydetailactivity,
			FragmentManager fm) {
		super(fm);
		this.activity = topiccategorydetailactivity;
	}

	/**
	 * Fixed at 3, matching the three positions that getItem handles.
	 */
	int pageCount = 3;

	// Pages are kept alive; nothing is removed from the container.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0 && activity.introFragment != null) {
			return activity.introFragment;
		} else if (position == 1 && activity.rankFragment != null) {
			return activity.rankFragment;
		} else if (position == 2 && activity.questionFragment != null) {
			return activity.questionFragment;
		} else {
			// Positions outside 0 to 2, or a fragment that is still null, give null.
			return null;
		}
	}
}
