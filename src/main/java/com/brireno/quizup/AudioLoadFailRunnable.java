/*
 * Reports a failed voice download on the UI thread: it logs a load-failure event on the loading
 * activity and posts error event code 11 to that activity's event bus.
 */
package com.brireno.quizup;

import com.brireno.quizup.loadinfo.event.LoadEventCode;

final class AudioLoadFailRunnable implements Runnable {
	
	final AudioLoadListener parent;

	AudioLoadFailRunnable(AudioLoadListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.logFailEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaiyuyinshibai");
		LoadEventCode errorEvent = new LoadEventCode(11);
		parent.activity.eventBus.post(errorEvent);
	}
}
