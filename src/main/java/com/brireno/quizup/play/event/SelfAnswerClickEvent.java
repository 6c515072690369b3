/*
 * Immutable event reporting whether an answer was clicked, which chooseSeq it was, and whether it
 * was correct.
 */
package com.brireno.quizup.play.event;

/*用于自己选择答案后内部处理结束触发的事件*/
public class SelfAnswerClickEvent {
	public final boolean clickAnswer;
	public final int chooseSeq;
	public final boolean isCorrect;
	public SelfAnswerClickEvent(boolean paramClickAnswer,int paramChooseSeq,boolean paramIsCorrect) {
		this.clickAnswer= paramClickAnswer;
		this.chooseSeq = paramChooseSeq;
		this.isCorrect = paramIsCorrect;
	}

}
