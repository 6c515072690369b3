/*
 * Tab click handler that moves FavoriteActivity's ViewPager to the page index fixed when the
 * handler was built.
 */
package com.brireno.quizup;

import android.view.View;

public final class FavoriteTabClickListener implements
		View.OnClickListener {

	final FavoriteActivity activity;
	private int index;
	public FavoriteTabClickListener(final FavoriteActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		activity.mViewPager.setCurrentItem(index);
		switch (index) {
		case 0:
		case 1:
		}
	}

}
