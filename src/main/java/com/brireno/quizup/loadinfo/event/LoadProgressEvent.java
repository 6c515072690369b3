/*
 * Immutable event carrying the int progress passed in, with no range check.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadProgressEvent {
	private int progress=0;
	
	public LoadProgressEvent(int progress) {
		this.progress=progress;
	}
	
	public final int getProgress() {
		return this.progress;
	}
}
