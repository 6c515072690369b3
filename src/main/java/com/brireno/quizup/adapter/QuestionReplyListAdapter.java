/*
 * Reply list adapter built on QuizUpBaseListAdapter, using the reply item layout and
 * QuestionReplyViewHolder. It pushes the operatable flag and adapter type into each view holder as
 * the holder is created. Setting them later affects only holders created after that. feedInfo is
 * only stored and returned.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionReply;

public class QuestionReplyListAdapter extends QuizUpBaseListAdapter<QuestionReply,
        QuestionReplyViewHolder> {

    private boolean operatable = true;

    private int type = 0;

    private NewFriendFeedInfo feedInfo;

    public QuestionReplyListAdapter(Activity activity) {
        super(activity, R.layout.quesiton_reply_item, QuestionReplyViewHolder.class);
    }

    @Override
    protected QuizUpBaseViewHolder<QuestionReply> initViewHolder() {
        // The base class creates the holder from the class passed to the constructor, so this cast
        // holds.
        QuestionReplyViewHolder itemViewHolder = (QuestionReplyViewHolder) super.initViewHolder();
        itemViewHolder.setOperatable(this.operatable);
        itemViewHolder.setAdapterType(this.type);
        return itemViewHolder;
    }


    public boolean isOperatable() {
        return operatable;
    }

    public void setOperatable(boolean operatable) {
        this.operatable = operatable;
    }

    public void setAdapterType(int type) {
        this.type = type;
    }

    public NewFriendFeedInfo getFeedInfo() {
        return feedInfo;
    }

    public void setFeedInfo(NewFriendFeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }
}
