/*
 * On a click, clears the voice cache and passes it a handler that exits the app when it receives a
 * message.
 */
package com.brireno.quizup;

import android.view.View;

import com.brireno.quizup.media.VoiceManager;

final class ChallengeClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	ChallengeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VoiceManager.getInstance().clearCache(activity, new DelayedRefreshHandler(ChallengeClickListener.this));
	}
	
}
