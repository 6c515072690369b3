/*
 * Calls CrashHandler.clearCrashInfo for the main activity when the main-data request reports
 * success. Nothing else is done with the reply.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.CrashHandler;

final class MainDataCallback extends SimpleRequestCallback {
	final MainActivity activity;
	MainDataCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onResponseSucceed(Object data) {
		CrashHandler.clearCrashInfo(activity);
	}
	
}
