/*
 * No fields; receivers match on this class alone.
 */
package com.brireno.quizup.loadinfo.event;

public class MatchLayoutAppearEndEvent {
	public MatchLayoutAppearEndEvent() {
	}
}
