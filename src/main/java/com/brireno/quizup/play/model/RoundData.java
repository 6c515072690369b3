/*
 * Mutable bundle of a magazine, a question and a friend feed entry. All three public fields can be
 * reassigned later, and the constructor stores the references as given, nulls included.
 */
package com.brireno.quizup.play.model;

import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.QuestionInfo;

public final class RoundData {
    public MagazineInfo magazine;
    public QuestionInfo question;
    public FriendFeedInfo friendFeed;

    public RoundData(final MagazineInfo magazine, final QuestionInfo question,final FriendFeedInfo friendFeed) {
        this.magazine = magazine;
        this.question = question;
        this.friendFeed = friendFeed;
    }
}
