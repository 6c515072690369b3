/*
 * Click handler for the challenge screen's cancel button. It disables that button, then posts a
 * LoadEventLogin on the owning view's bus.
 */
package com.brireno.quizup.loadinfo.view;

import android.view.View;

import com.brireno.quizup.loadinfo.event.LoadEventLogin;

final class ChallengeCancelListener implements View.OnClickListener {

	final ChallengeLoadView owner;
	
	ChallengeCancelListener(ChallengeLoadView self) {
		this.owner = self;
	}
	
	@Override
	public final void onClick(View v) {
		owner.cancelButton.setEnabled(false);
		owner.bus.post(new LoadEventLogin());
	}

}
