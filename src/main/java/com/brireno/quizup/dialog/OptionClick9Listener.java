/*
 * Handles the ninth option, which the sheet makes visible only in score-tutorial mode: reports 9
 * to the callback, then dismisses the dialog.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

final class OptionClick9Listener implements View.OnClickListener {
	private final ChoiceListener callback;
	private final Dialog dialog;

	OptionClick9Listener(ChoiceListener callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick(9);
		dialog.dismiss();
	}
}
