/*
 * Event carrying a single int type in a public, reassignable field.
 */
package com.brireno.quizup.play.event;

/* 删除评论事件 */
public class RemoveQuestionReplyEvent {
	public int type;
	public RemoveQuestionReplyEvent(int type){
		this.type=type;
	}
}
