/*
 * Sends a token request for the notice path from the given activity, parsed as Notice, and
 * NoticeCallback shows the result. A null activity sends nothing.
 */
package com.brireno.quizup.app;

import com.brireno.log.Logger;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.Notice;

public class NoticeLoader {
    static final Logger log = Logger.getLogger(NoticeLoader.class);

    public static void loadNotice(QuizUpBaseActivity<?> activity) {
        if (activity == null) {
            return;
        }
        TokenRequest request = new TokenRequest(activity, "/dada/notice");
        activity.requestWithCallback(request, Notice.class, new NoticeCallback(activity, activity));
    }

}
