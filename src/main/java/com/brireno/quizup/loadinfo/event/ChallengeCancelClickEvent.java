/*
 * Posted by LoadChallengeView when its cancel button is tapped; carries no data.
 */
package com.brireno.quizup.loadinfo.event;

public class ChallengeCancelClickEvent {
	public ChallengeCancelClickEvent() {
	}
}
