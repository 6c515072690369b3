/*
 * Stores the user array from a friend-list response with UserSession.saveFriends. Then, if a
 * ResultCallback was given, it hands that callback the same response data.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

final class UserListCallback extends SimpleRequestCallback {
	final QuizUpBaseActivity activity;
	private final ResultCallback listener;

	UserListCallback(QuizUpBaseActivity activity,
			Context context, ResultCallback listener) {
		super(context);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		UserSession.saveFriends(this.activity, (UserInfo[]) response.data);
		// A null listener is allowed, and the list is still saved.
		if (this.listener != null){
			this.listener.onFinish(response.data);
		}
	}
}
