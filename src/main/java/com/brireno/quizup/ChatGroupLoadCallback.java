/*
 * Takes a freshly loaded discussion group for ChatActivity. On non-null data it clears the pending
 * new-group name, stores the group, and passes the group's latest message to the list adapter to
 * update the status of pending messages.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.DiscussGroup;

final class ChatGroupLoadCallback extends SimpleRequestCallback {

	ChatGroupLoadCallback(ChatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final ChatActivity activity;

	@Override
	public void onResponseSucceed(Object obj) {
		Response response = (Response) obj;
		if (response.data != null) {
			// The pending new-group name is cleared before the new group is assigned.
			activity.mNewCreateDiscussGroupName = null;
			activity.mDiscussGroup = (DiscussGroup) response.data;
			// A group with no latest message leaves pending messages untouched.
			if (activity.mDiscussGroup.latestMessage != null) {
				activity.mListAdapter
						.updatePendingMessageStatus(activity.mDiscussGroup.latestMessage);
			}
		}

	}

}
