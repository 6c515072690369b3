/*
 * Receives the response to NoticeLoader's notice request and, when it carries data, shows that
 * Notice in a NoticeDialogFragment tagged notify_sys_inform.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.Notice;
import com.brireno.quizup.fragment.NoticeDialogFragment;

final class NoticeCallback extends SimpleRequestCallback {

    private final QuizUpBaseActivity activity;

    NoticeCallback(Context context, QuizUpBaseActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponseSucceed(Object content) {
        Response response = (Response) content;
        // A response without data shows nothing.
        if (response.data != null) {
            NoticeLoader.log.debug("notice:" + response.rawJson);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            NoticeDialogFragment dialog = new NoticeDialogFragment();
            dialog.setNotice((Notice) response.data);
            // Any exception thrown by show is caught and dropped, so the callback still returns
            // normally.
            try {
                dialog.show(ft, "notify_sys_inform");
            } catch (Exception e) {
            }
        }
    }

}
