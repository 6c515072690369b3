package com.brireno.ui.pull2refresh;

import android.graphics.drawable.Drawable;

/**
 * What an owner may change on the loading layouts of a {@link PullToRefreshBase}.
 */
public interface ILoadingLayout {

	/** Sets the image shown in the loading layout. */
	void setLoadingDrawable(Drawable drawable);
}
