/*
 * Saves the topic category array from the reply through UserSession, then refreshes the friends
 * fragment if it exists.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.TopicCategory;

final class TopicCategoriesCallback2 extends SimpleRequestCallback {
	final NewMainActivity activity;

	TopicCategoriesCallback2(NewMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		// Only null data is skipped. Unlike the square topic reply, the result code is not checked
		// before saving.
		if (response.data != null) {
			TopicCategory[] topicCategories = (TopicCategory[]) response.data;
			UserSession.saveTopicCategories(activity, topicCategories);

			if (activity.friendsFragment != null) {
				activity.friendsFragment.refresh();
			}
		}
	}
}
