/*
 * Wraps one NewFriendFeedInfo in a mutable holder; the constructor and setter replace it, and the
 * getter returns that same reference.
 */
package com.brireno.quizup.event;

import com.brireno.quizup.data.NewFriendFeedInfo;

public class AddContentEvent {

    private NewFriendFeedInfo info;
    
    public AddContentEvent(NewFriendFeedInfo info) {
        this.info = info;
    }

    public NewFriendFeedInfo getInfo() {
        return info;
    }

    public void setInfo(NewFriendFeedInfo info) {
        this.info = info;
    }
    
    
}
