/*
 * Mutable event holding a magazine, a question and a friend feed entry for one collect action.
 */
package com.brireno.quizup.play.event;

import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.QuestionInfo;

/*用于收藏问题触发的事件*/
public class CollectQuestionEvent {
	public MagazineInfo mMagazine;
	public QuestionInfo mQuestion;
	public FriendFeedInfo mFriendFeedInfo;
	
	/**
	 * Each reference is stored as given, with no null check and no copy.
	 */
	public CollectQuestionEvent(MagazineInfo paramMagInfo,QuestionInfo paramQuesitonInfo,FriendFeedInfo paramFriendFeedInfo) {
		this.mMagazine = paramMagInfo;
		this.mQuestion = paramQuesitonInfo;
		this.mFriendFeedInfo = paramFriendFeedInfo;
	}

}
