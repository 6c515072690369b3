/*
 * Event carrying a play type in a public field that handlers can reassign.
 */
package com.brireno.quizup.play.event;

/*用于进入下一题触发的事件*/
public class NextQuestionEvent {
	public int playType;
	public NextQuestionEvent(int paramPlayType) {
		this.playType = paramPlayType;
	}

}
