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
		// Duration 1 equals Toast.LENGTH_LONG.
		Toast.makeText(activity.getApplicationContext(), "bye", 1).show();
	}

}
