package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Reports choice 2, then dismisses. The callback runs while the dialog is still showing.
 */
final class SelectionSecondListener implements View.OnClickListener {

	private final ChoiceListener listener;
	private final Dialog dialog;

	SelectionSecondListener(ChoiceListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(2);
		dialog.dismiss();
	}
}
