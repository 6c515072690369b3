/*
 * Handles the server reply to deleting chat messages. It logs the returned data and shows a
 * deleted toast. Unless the reply has no data or reports the whole group deleted, it then removes
 * each sent message from the chat list and refreshes the list.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.GroupDeleteResult;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.ui.ToastUtils;

import java.util.List;

final class ChatDeleteMessageCallback extends SimpleRequestCallback {

	ChatDeleteMessageCallback(ChatActivity activity, Context context, List list) {
		super(context);
		this.activity = activity;
		messages = list;
	}

	final ChatActivity activity;
	private final List messages;

	@SuppressWarnings("unchecked")
	@Override
	public void onResponseSucceed(Object obj) {
		Response response = (Response) obj;
		ChatActivity.LOG.debug(
				(new StringBuilder("Deleted Mid: ")).append(response.dataJson).toString());
		ToastUtils.showToast(activity, R.string.message_deleted);
		// When data is null or groupDeleted is 1, the list is left as it is, though the toast has
		// already shown.
		if (response.data == null || ((GroupDeleteResult) response.data).groupDeleted == 1)
			return;
		// messages is the raw List passed in at construction, and each element is cast to
		// MessageInfo.
		for (MessageInfo message : (List<MessageInfo>) messages)
			activity.mListAdapter.removeMessage(message);

		activity.mListAdapter.notifyDataSetChanged();
	}

}
