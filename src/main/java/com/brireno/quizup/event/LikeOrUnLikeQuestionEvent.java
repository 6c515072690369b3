/*
 * Immutable record of a question id and whether it is liked or unliked.
 */
package com.brireno.quizup.event;

public class LikeOrUnLikeQuestionEvent {

	public final int qid;
	public final boolean isLike;
	public LikeOrUnLikeQuestionEvent(int qid,boolean isLike){
		this.qid = qid;
		this.isLike = isLike;
	}
}
