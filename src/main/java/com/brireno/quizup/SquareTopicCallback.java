/*
 * Stores the square topic data from a successful reply in UserSession, then refreshes the friends
 * fragment if one exists.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.SquareTopicData;

final class SquareTopicCallback extends SimpleRequestCallback {
	final NewMainActivity activity;

	SquareTopicCallback(NewMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		// A non-zero result or missing data leaves both the stored topics and the fragment
		// untouched.
		if (response.result == 0 && response.data != null) {
			SquareTopicData squareTopicData = (SquareTopicData) response.data;
			UserSession.setSquareTopicData(squareTopicData);
			if (activity.friendsFragment != null) {
				activity.friendsFragment.refresh();
			}
		}
	}
}
