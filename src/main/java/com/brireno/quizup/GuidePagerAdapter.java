/*
 * Serves GuideActivity's four guide pages to a ViewPager. For positions 0 to 3 it returns the
 * matching fragment that the activity already holds in its fields.
 */
package com.brireno.quizup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

final class GuidePagerAdapter extends FragmentPagerAdapter {

	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity,
					  FragmentManager fm
					  ) {
		super(fm);
		this.activity = activity;
	}


	private int pageCount = 4;

	/**
	 * The empty override skips the base class's detach, so pages that scroll out of range stay
	 * attached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {

		if (position == 0) {
			if (activity.oneFragment != null) {
				return activity.oneFragment;
			}
		}
		if (position == 1) {
			if (activity.twoFragment != null) {
				return activity.twoFragment;
			}
		}
		if (position == 2) {
			if (activity.threeFragment != null) {
				return activity.threeFragment;
			}
		}
		if (position == 3) {
			if (activity.fourFragment != null) {
				return activity.fourFragment;
			}
		}
		// This is reached when the position is outside 0 to 3 or when the matching fragment field
		// is still null.
		return null;
	}
}
