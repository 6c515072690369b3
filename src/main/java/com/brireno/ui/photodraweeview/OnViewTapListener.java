package com.brireno.ui.photodraweeview;

import android.view.View;

/**
 * Told about a single tap on a {@link PhotoDraweeView}.
 */
public interface OnViewTapListener {

	/**
	 * @param view the tapped view
	 * @param x where the tap was, in view pixels
	 * @param y where the tap was, in view pixels
	 */
	void onViewTap(View view, float x, float y);
}
