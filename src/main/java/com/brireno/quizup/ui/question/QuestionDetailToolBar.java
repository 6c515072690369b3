/*
 * Provides the base for every question detail toolbar: a LinearLayout that holds the activity, the
 * feed info and the ToolBarListener. The constructor stores its arguments and then calls the
 * overridable init(), where subclasses inflate their own layout. The listener is null until
 * setToolbarListener is called.
 */
package com.brireno.quizup.ui.question;

import android.widget.LinearLayout;

import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.data.NewFriendFeedInfo;

public class QuestionDetailToolBar extends LinearLayout {
    /**
     * 审核通过
     */
    public static final int AUDIT_RESULT_TYPE_PASS = 1;
    /**
     * 审核失败
     */
    public static final int AUDIT_RESULT_TYPE_REFUSE = 2;
    /**
     * 放弃审核
     */
    public static final int AUDIT_RESULT_TYPE_IGNORE = 3;

    public interface ToolBarListener {
        public void onComment();

        public void onRefuse();

        public void onPass();

        public void onIgnore();

        public void onDelete();

        public void onWirteExplain();

        public void onFovourOrNot();

        public void onReEdit();
    }

    private ToolBarListener toolbarListener;
    private QuestionDetailActivity activity;
    private NewFriendFeedInfo feedInfo;

    /**
     * Feed info and activity are stored before init() so that subclass init() code can already
     * read getFeedInfo(). Subclass field initializers have not run yet at that point.
     */
    public QuestionDetailToolBar(QuestionDetailActivity activity, NewFriendFeedInfo feedInfo) {
        super(activity);
        this.feedInfo = feedInfo;
        this.activity = activity;
        init();
    }

    /**
     * Subclasses that override this call super.init() to keep the vertical orientation.
     */
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public ToolBarListener getToolBarListener() {
        return toolbarListener;
    }

    public void setToolbarListener(ToolBarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    public QuestionDetailActivity getActivity() {
        return activity;
    }

    public NewFriendFeedInfo getFeedInfo() {
        return feedInfo;
    }

    /**
     * Replacing the feed info does not refresh views already drawn from the old one.
     */
    public void setFeedInfo(NewFriendFeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }
}
