/*
 * Click handler for the challenge screen's start button. It disables that button, then posts a
 * LoadEventSettings on the owning view's bus.
 */
package com.brireno.quizup.loadinfo.view;

import android.view.View;

import com.brireno.quizup.loadinfo.event.LoadEventSettings;

final class ChallengeStartListener implements View.OnClickListener {

	final ChallengeLoadView owner;
	
	ChallengeStartListener(ChallengeLoadView self){
		this.owner = self;
	}
	
	@Override
	public final void onClick(View v) {
		owner.startButton.setEnabled(false);
		owner.bus.post(new LoadEventSettings());
	}

}
