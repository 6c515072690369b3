package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Reports choice 5, then dismisses. The callback runs while the dialog is still showing.
 */
final class SelectionFifthListener implements View.OnClickListener {

	private final ChoiceListener listener;
	private final Dialog dialog;

	SelectionFifthListener(ChoiceListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(5);
		dialog.dismiss();
	}
}
