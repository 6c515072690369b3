package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.DiscussGroup;

/**
 * Replaces the activity's group with the loaded one.
 */
final class ChatGroupLoadCallback extends SimpleRequestCallback {

	ChatGroupLoadCallback(ChatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final ChatActivity activity;

	@Override
	public void onResponseSucceed(Object obj) {
		Response response = (Response) obj;
		// With no data, the current group and state are left untouched.
		if (response.data != null) {
			// State is reset before the new group is assigned.
			ChatActivity.resetGroupState(activity);
			activity.discussGroup = (DiscussGroup) response.data;
			// The latest message updates the status of messages still pending.
			if (activity.discussGroup.latestMessage != null) {
				activity.adapter
						.updatePendingMessageStatus(activity.discussGroup.latestMessage);
			}
		}

	}

}
