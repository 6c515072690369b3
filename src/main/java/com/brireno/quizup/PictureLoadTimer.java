/*
 * Sixty-second timeout that ignores its 10 ms ticks. Unless it is cancelled before then, on expiry
 * it logs a load failure on LoadPlayInfoActivity and posts error event code 9.
 */
package com.brireno.quizup;

import android.os.CountDownTimer;

import com.brireno.quizup.loadinfo.event.LoadEventCode;

final class PictureLoadTimer extends CountDownTimer {
	
	final LoadPlayInfoActivity activity;

	PictureLoadTimer(LoadPlayInfoActivity activity) {
		super(60000L, 10L);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.logFailEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaitupianchaoshi");
		LoadEventCode msgEvent = new LoadEventCode(9);
		activity.eventBus.post(msgEvent);
	}

	@Override
	public void onTick(long arg0) {
		
	}
}
