/*
 * Logs the raw JSON of the game-rules reply. When the reply carries data, it stores the
 * GameRuleInfo through UserSession using the application context rather than the activity.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.GameRuleInfo;

final class GameRulesLogCallback extends SimpleRequestCallback {
	final MainActivity activity;

	GameRulesLogCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response)data;
		MainActivity.log.info("GameRules: " + response.rawJson);
		if (response.data != null) {
			GameRuleInfo gameRuleInfo = (GameRuleInfo)response.data;
			UserSession.saveGameRule(activity.getApplicationContext(), gameRuleInfo);
		}
	}
}
