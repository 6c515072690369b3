/*
 * Callback handed to the Weibo share manager by ShareHelper.shareContent; when the share succeeds
 * it reports the stored shareType to the server through ShareHelper.reportShareType.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.misc.ShareCallback;

final class ShareDoneAction implements ShareCallback {

    private final int             shareType;

    private final QuizUpBaseActivity activity;

    ShareDoneAction(QuizUpBaseActivity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public final void onShareSuccess() {
        ShareHelper.reportShareType(activity, shareType);
    }
}
