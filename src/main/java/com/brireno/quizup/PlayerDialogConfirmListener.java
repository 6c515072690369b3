/*
 * Dialog button listener for PlayerActivity that calls exitGame whichever button index it
 * receives.
 */
package com.brireno.quizup;

import android.content.DialogInterface;

final class PlayerDialogConfirmListener implements
		DialogInterface.OnClickListener {
	final PlayerActivity activity;

	PlayerDialogConfirmListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int clickBtnIndex) {
		this.activity.exitGame();
	}
}
