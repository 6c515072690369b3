/*
 * Stores the GameRuleInfo from a game-rules reply through UserSession when the reply carries data.
 * A reply with no data leaves the saved rules unchanged. Unlike GameRulesLogCallback, it logs
 * nothing.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.GameRuleInfo;

final class GameRulesSaveCallback extends SimpleRequestCallback {
	final NewMainActivity activity;

	GameRulesSaveCallback(NewMainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response)data;
		if (response.data != null) {
			GameRuleInfo gameRuleInfo = (GameRuleInfo)response.data;
			UserSession.saveGameRule(activity.getApplicationContext(), gameRuleInfo);
		}
	}
}
