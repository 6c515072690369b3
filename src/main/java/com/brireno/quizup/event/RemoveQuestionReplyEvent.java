/*
 * Carries one public, mutable int type, given at construction.
 */
package com.brireno.quizup.event;

public class RemoveQuestionReplyEvent {

	
	public int type;
	public RemoveQuestionReplyEvent(int type){
		this.type = type;
	}
}
