/*
 * Keeps FavoriteActivity's two tab titles in step with the ViewPager. Selecting page 0 marks the
 * friends title not normal and the magazine title normal, and page 1 does the reverse.
 */
package com.brireno.quizup;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public final class FavoritePageChangeListener implements
		OnPageChangeListener {

	final FavoriteActivity activity;
	public FavoritePageChangeListener(final FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Any other position matches no case, so both titles keep their last state.
		switch (position) {
		case 0:
			activity.mFriendsTitleView.setNormal(false);
			activity.mMagazineTitleView.setNormal(true);
			break;
		case 1:
			activity.mFriendsTitleView.setNormal(true);
			activity.mMagazineTitleView.setNormal(false);
			break;
		}
	}

}
