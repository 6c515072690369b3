package com.brireno.quizup.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Supplies the five home pages. Page 0 is topic search; pages 1-4 list popular, staff-pick,
 * updated and voice topics from homeData.
 */
final class HomePagerAdapter extends FragmentPagerAdapter {

	final HomeFragment2 fragment;
	/**
	 * Must equal the number of tab buttons, since tab and page indices are used interchangeably.
	 */
	private int pageCount = 5;

	public HomePagerAdapter(HomeFragment2 fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public final Fragment getItem(int pos) {
		fragment.logger.debug("PagerAdapter getItem:" + pos);
		// Pages 1-4 pass their own position to TopicListFragment2 as the list kind.
		return pos == 0 ? TopicSearchFragment.newInstance()
				: pos == 1 && fragment.homeData != null ? TopicListFragment2
						.newInstance(1, fragment.homeData.popularTopicArray) : pos == 2 && fragment.homeData != null ? TopicListFragment2
						.newInstance(2, fragment.homeData.staffPicksTopicArray) : pos == 3 && fragment.homeData != null ? TopicListFragment2
						.newInstance(3, fragment.homeData.updatedTopicArray) : pos == 4 && fragment.homeData != null ? TopicListFragment2
						.newInstance(4, fragment.homeData.voiceTopicArray) : null;
	}

	@Override
	public final int getCount() {
		return pageCount;
	}
}
