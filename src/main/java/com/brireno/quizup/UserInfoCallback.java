package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.QuizUpApplication;

final class UserInfoCallback extends SimpleRequestCallback {
	final NewMainActivity activity;
	UserInfoCallback(NewMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		// The returned data is only posted on the event bus and is not used further.
		QuizUpApplication.getBus().post(response.data);
	}
}
