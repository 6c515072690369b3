/*
 * Event whose index is set to 0 and has no setter.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventTimer {
	private int index;
	public LoadEventTimer() {
		this.index=0;
	}
	public final int getIndex(){
		return this.index;
	}
}
