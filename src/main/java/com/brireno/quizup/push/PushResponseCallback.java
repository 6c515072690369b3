/*
 * Reacts to a successful network response for a push message by posting the response data on the
 * application event bus and showing a notification for the stored message info through the helper.
 */
package com.brireno.quizup.push;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MessageInfo;

final class PushResponseCallback extends SimpleRequestCallback {
	
	private final NotificationHelper handler;
	private final Context context;
	private final MessageInfo messageInfo;

	PushResponseCallback(Context context, NotificationHelper handler,
			final Context context2, MessageInfo messageInfo) {
		super(context);
		this.handler = handler;
		// The first context goes only to the superclass; this second one is the context later
		// passed to showNotification.
		this.context = context2;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void onResponseSucceed(Object raw) {
		Response response = (Response) raw;
		// The response data is posted on the event bus before the notification is shown.
		QuizUpApplication.getBus().post(response.data);
		handler.showNotification(context, messageInfo);
	}

}
