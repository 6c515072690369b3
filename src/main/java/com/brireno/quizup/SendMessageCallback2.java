/*
 * Completes a chat send for ChatActivity. It logs the raw JSON and clears
 * isWaitingForActivityResult on any success response. When the server returns a message with a
 * nonzero mid, it passes that message to the list adapter's updatePendingMessageStatus and logs
 * the adapter's first and last message ids.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.MessageInfo;

final class SendMessageCallback2 extends SimpleRequestCallback {

	final ChatActivity activity;

	SendMessageCallback2(final ChatActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onResponseSucceed(final Object result) {
		final Response<MessageInfo> responseResult = (Response<MessageInfo>) result;
		ChatActivity.LOG.info("SendMessageCallback : " + responseResult.rawJson);
		this.activity.isWaitingForActivityResult = false;
		// A mid of 0 is treated like missing data, so the adapter is left unchanged.
		if ((responseResult.data != null) && (responseResult.data.mid != 0L)) {
			activity.mListAdapter.updatePendingMessageStatus(responseResult.data);
			ChatActivity.LOG.info("First, Last MessageId = (" + activity.mListAdapter.getFirstMessageId() + ", "
					+ activity.mListAdapter.getLastMessageId() + ")");
		}
	}
}
