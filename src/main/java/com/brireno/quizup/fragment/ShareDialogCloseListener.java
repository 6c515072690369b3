/*
 * Click handler on the share dialog's close icon: it dismisses the ShareDialogFragment without
 * notifying its ShareSelectionListener.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class ShareDialogCloseListener implements OnClickListener {
	final ShareDialogFragment	dialog;

	ShareDialogCloseListener(ShareDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
