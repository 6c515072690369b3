/*
 * Continues a challenge push after the unread-count request succeeds. It first posts the response
 * payload on the application bus, then shows the notification for the stored message.
 */
package com.brireno.quizup.push;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MessageInfo;

final class PushMessageCallback extends SimpleRequestCallback {
    private final Context context;
    private final MessageInfo message;
    private final NotificationHelper notifier;

    /**
     * The first context goes to the base class; the second is used for the notification.
     */
    PushMessageCallback(Context context, NotificationHelper notifier2, Context context2, MessageInfo info) {
        super(context);
        this.notifier = notifier2;
        this.context = context2;
        this.message = info;
    }

    @Override
    public void onResponseSucceed(Object responseData) {
        Response res;
        res = (Response) responseData;
        // Subscribers receive the object in res.data, whatever its type, before the notification
        // appears.
        QuizUpApplication.getBus().post(res.data);
        notifier.showNotification(context, message);
    }
}
