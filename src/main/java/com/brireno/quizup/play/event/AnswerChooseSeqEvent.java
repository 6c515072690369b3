/*
 * Immutable event pairing an answer's chooseSeq with the text color to render it in.
 */
package com.brireno.quizup.play.event;

/*用于选择答案后答案变颜色*/
public class AnswerChooseSeqEvent {
	public final int chooseSeq;
	public final int textColor;

	public AnswerChooseSeqEvent(int chooseSeq,int textColor) {
		super();
		this.chooseSeq = chooseSeq;
		this.textColor = textColor;
	}

}
