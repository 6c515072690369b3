/*
 * Carries an int failure code, fixed at construction and read directly.
 */
package com.brireno.quizup.loadinfo.event;

public class MatchOpponentFailEvent {
    public final int failType;

	public MatchOpponentFailEvent(int failType) {
        this.failType = failType;
	}
}
