/*
 * Saves refreshed user info from an update request to UserSession, logging the raw JSON first. A
 * response without data saves nothing.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

final class UserInfoUpdateCallback extends SimpleRequestCallback {
	final QuizUpBaseActivity activity;
	private final UserInfo userInfo;

	UserInfoUpdateCallback(QuizUpBaseActivity activity,
			Context context, UserInfo userInfo) {
		super(context);
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		if (response.data != null) {
			QuizUpBaseActivity.LOG.debug(new StringBuilder(
					"requestUpdateUserInfo:").append(response.dataJson)
					.toString());
			UserInfo info = (UserInfo) response.data;
			// The access token comes from the user passed to the constructor, so the saved user
			// keeps that token whatever the response held.
			info.accessToken = userInfo.accessToken;
			UserSession.saveMyUser(activity
					.getApplicationContext(), info);
		}
	}
}
