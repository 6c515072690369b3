/*
 * A tap on the seventh option sends 7 to the shared ChoiceListener and then dismisses the dialog,
 * in that order.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

final class OptionClick7Listener implements View.OnClickListener {
	private final ChoiceListener callback;
	private final Dialog dialog;

	OptionClick7Listener(ChoiceListener callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick(7);
		dialog.dismiss();
	}
}
