/*
 * On a successful removal request, drops each listed message from ChatActivity's adapter,
 * refreshes the list once, and then shows a deleted toast. The response itself is not inspected.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.ui.ToastUtils;

import java.util.List;

final class ChatRemoveMessagesCallback extends SimpleRequestCallback {

	ChatRemoveMessagesCallback(ChatActivity activity, Context context, List list) {
		super(context);
		this.activity = activity;
		messages = list;
	}
	
	final ChatActivity activity;
	private final List messages;

	@SuppressWarnings("unchecked")
	@Override
	public void onResponseSucceed(Object obj) {
		// Elements of the constructor's list are cast to MessageInfo.
		for (MessageInfo message : (List<MessageInfo>) messages) {
			activity.mListAdapter.removeMessage(message);
		}

		activity.mListAdapter.notifyDataSetChanged();
		ToastUtils.showToast(activity, R.string.message_deleted);
	}

}
