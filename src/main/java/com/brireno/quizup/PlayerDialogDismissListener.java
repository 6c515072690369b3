/*
 * Dialog button listener whose handler is empty, so a click leaves PlayerActivity's game state
 * untouched.
 */
package com.brireno.quizup;

import android.content.DialogInterface;

final class PlayerDialogDismissListener implements
		DialogInterface.OnClickListener {
	final PlayerActivity activity;

	PlayerDialogDismissListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int clickBtnIndex) {
	}
}
