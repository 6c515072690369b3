/*
 * Supplies the five pages of HomeFragment2's pager: a search page at position 0 and topic list
 * pages after it. The list pages are filled from the host's homeData.
 */
package com.brireno.quizup.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brireno.quizup.data.HomeData;

final class HomePagerAdapter extends FragmentPagerAdapter {

	final HomeFragment2 fragment;
	/**
	 * Must match the five tab buttons and the five titles in TabPageChangeListener.
	 */
	private int pageCount = 5;

	public HomePagerAdapter(HomeFragment2 fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public final Fragment getItem(int pos) {
		fragment.logger.debug("PagerAdapter getItem:" + pos);
		// Pages 1-4 pass their own position to TopicListFragment2 as the list kind; without
		// homeData they list nothing.
		HomeData data = fragment.homeData;
		// For example, pos 3 gives TopicListFragment2.newInstance(3, data.updatedTopicArray), and
		// any pos from 4 upward falls through to voiceTopicArray. FragmentPagerAdapter calls
		// getItem only for pages it has not created yet, so later changes to homeData do not reach
		// pages that already exist.
		return pos == 0 ? TopicSearchFragment.newInstance()
				: TopicListFragment2.newInstance(pos, data == null ? null : pos == 1 ? data.popularTopicArray
						: pos == 2 ? data.staffPicksTopicArray : pos == 3 ? data.updatedTopicArray : data.voiceTopicArray);
	}

	@Override
	public final int getCount() {
		return pageCount;
	}
}
