/*
 * Serializable friend feed entry whose type decides which of question, group or magazine applies.
 * A type and time of -1 and null users are the values used when those fields are not filled in.
 */
package com.brireno.quizup.data;

import java.io.Serializable;

/**
 * QuizUp(1), REDTD(2), InvitationJoinGroup(3), ReplyGroup(4);
 * 
 * 分别依次表示： 答题动态，分享动态、邀请加入赛组、回复赛组
 * 
 */

public class FriendFeedInfo implements Serializable {
	private static final long	serialVersionUID	= 1L;

	public String				feedId;

	public int					type				= -1;
	public UserInfo				fuser				= null;

	// 根据type不同表示不同的 指代：比如type=1朋友回答的问题 type=4 被回复的问题
	public UserInfo				user				= null;
	public Long					time				= (long) -1;

	public QuestionInfo			question;
	public DiscussGroup			group;
	public MagazineInfo			magazine;

}
