/*
 * Click handler that finishes the ImageViewActivity it was created with.
 */
package com.brireno.quizup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final ImageViewActivity activity;
	CloseClickListener(final ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
