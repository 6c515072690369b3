/*
 * Immutable event pairing question id qid with isLike: true likes, false unlikes.
 */
package com.brireno.quizup.play.event;

/*用于点赞问题触发的事件*/
public class LikeOrUnLikeQuestionEvent {
	public final int qid;
	public final boolean isLike;
	
	public LikeOrUnLikeQuestionEvent(int qid,boolean isLike) {
		this.qid = qid;
		this.isLike = isLike;
	}

}
