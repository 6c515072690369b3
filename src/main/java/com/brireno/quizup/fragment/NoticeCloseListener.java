/*
 * Click handler that dismisses the NoticeDialogFragment it holds; it is attached to the dialog's
 * root view, so any tap there closes it.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class NoticeCloseListener implements OnClickListener {
	final NoticeDialogFragment	dialog;

	NoticeCloseListener(NoticeDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
