/*
 * Carries one public, mutable int play type; the constructor always overwrites its 0 default.
 */
package com.brireno.quizup.event;

public class NextQuestionEvent {
	
	public int playType = 0;
	
	public NextQuestionEvent(int paramPlayType){
		this.playType = paramPlayType;
	}
}
