/*
 * Click handler for the sheet's first option: reports choice 1 to the shared ChoiceListener before
 * dismissing the sheet's dialog.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.view.View;

final class OptionClick1Listener implements View.OnClickListener {
	private final ChoiceListener callback;
	private final Dialog dialog;

	OptionClick1Listener(ChoiceListener callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick(1);
		dialog.dismiss();

	}
}
