/*
 * Event with no setter for count, so getCount returns 0.
 */
package com.brireno.quizup.loadinfo.event;

public final class LoadEventCounter {
	private int count = 0;

	public LoadEventCounter() {
		count = 0;
	}

	public final int getCount() {
		return count;
	}
}
