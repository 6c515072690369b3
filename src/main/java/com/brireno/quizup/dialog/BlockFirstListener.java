/*
 * Handles a click on the block option: it reports choice 1 to the ChoiceListener and then
 * dismisses the dialog, so the callback runs while the dialog is still showing.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

final class BlockFirstListener implements View.OnClickListener {

	private final ChoiceListener listener;
	private final Dialog dialog;

	BlockFirstListener(ChoiceListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(1);
		dialog.dismiss();
	}
}
