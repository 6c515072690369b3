/*
 * Posted by LoadChallengeView when its start button is tapped; carries no data.
 */
package com.brireno.quizup.loadinfo.event;

public class ChallengeStartClickEvent {
	public ChallengeStartClickEvent() {
	}
}
