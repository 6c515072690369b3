package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Reports choice 4, then dismisses. The callback runs while the dialog is still showing.
 */
final class SelectionFourthListener implements View.OnClickListener {

	private final ChoiceListener listener;
	private final Dialog dialog;

	SelectionFourthListener(ChoiceListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(4);
		dialog.dismiss();
	}
}
