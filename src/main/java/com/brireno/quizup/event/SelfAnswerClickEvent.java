/*
 * Immutable record of an answer tap: whether an answer was clicked, which sequence was chosen, and
 * whether it was correct.
 */
package com.brireno.quizup.event;

public class SelfAnswerClickEvent {

	public final boolean clickAnswer;
	public final int chooseSeq;
	public final boolean isCorrect;
	public SelfAnswerClickEvent(boolean paramClickAnswer,int paramChooseSeq,boolean paramIsCorrect){
		this.clickAnswer = paramClickAnswer;
		this.chooseSeq = paramChooseSeq;
		this.isCorrect = paramIsCorrect;
	}
	
}
