/*
 * Carries a magazine, a question and one of two kinds of feed info in public mutable fields. Each
 * constructor fills exactly one feed field and leaves the other null, so a receiver must check
 * which one is set.
 */
package com.brireno.quizup.event;

import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;

public class CollectQuestionEvent {

	public MagazineInfo mMagazine;
	public QuestionInfo mQuestion;
	public FriendFeedInfo mFriendFeedInfo;
	public NewFriendFeedInfo newFriendFeedInfo;
	
	public CollectQuestionEvent(MagazineInfo mInfo,QuestionInfo mQuestion,FriendFeedInfo mFriendFeedInfo){
		this.mMagazine = mInfo;
		this.mQuestion = mQuestion;
		this.mFriendFeedInfo = mFriendFeedInfo;
		
	}
	
	/**
	 * Works like the first constructor, but stores the third argument in newFriendFeedInfo, so
	 * mFriendFeedInfo stays null.
	 */
	public CollectQuestionEvent(MagazineInfo mInfo,QuestionInfo mQuestion,NewFriendFeedInfo mFriendFeedInfo){
        this.mMagazine = mInfo;
        this.mQuestion = mQuestion;
        this.newFriendFeedInfo = mFriendFeedInfo;
        
    }
	
}
