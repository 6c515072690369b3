/*
 * Loads a discussion group's details for ChatActivity, showing its loading fragment before the
 * request and hiding it after the response ends. On success with data, it stores the group, titles
 * the screen with its name, and then requests the group's messages.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.DiscussGroup;

class ChatGroupInfoCallback extends SimpleRequestCallback {

	ChatGroupInfoCallback(ChatActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	final ChatActivity activity;

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		activity.hideLoadingFragment();
	}

	@Override
	public void beforeRequestStart() {
		super.beforeRequestStart();
		activity.showLoadingFragment();
	}

	@Override
	public void onResponseSucceed(Object obj) {
		Response response = (Response) obj;
		// With null data, nothing is stored and no message list is requested.
		if (response.data != null) {
			activity.mDiscussGroup = (DiscussGroup) response.data;
			activity.setTitle(activity.mDiscussGroup.name);
			activity.requestDiscussGroupMessageList();
		}
	}

}
