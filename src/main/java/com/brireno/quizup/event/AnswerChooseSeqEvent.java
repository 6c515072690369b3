/*
 * Immutable pair of ints, a choice sequence and a text color, fixed at construction.
 */
package com.brireno.quizup.event;

public class AnswerChooseSeqEvent {

	public final int chooseSeq;
	public final int textColor;
	public AnswerChooseSeqEvent(int chooseSeq,int textColor){
		this.chooseSeq = chooseSeq;
		this.textColor = textColor;
	}
	
}
