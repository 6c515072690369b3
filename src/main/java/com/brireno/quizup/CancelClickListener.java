/*
 * Dialog button handler for ImageViewActivity that only shows a long toast reading "bye" and takes
 * no other action of its own.
 */
package com.brireno.quizup;

import android.content.DialogInterface;
import android.widget.Toast;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final ImageViewActivity activity;
	CancelClickListener(final ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(activity.getApplicationContext(), "bye", Toast.LENGTH_LONG).show();
	}

}
