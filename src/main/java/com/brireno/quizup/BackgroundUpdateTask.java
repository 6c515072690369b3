/*
 * Saves one integer preference off the UI thread, then refreshes the main activity's unread count
 * on the UI thread once the write has finished, so the count is read only after the new value is
 * stored.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.os.AsyncTask;

import com.brireno.quizup.app.UserSession;

final class BackgroundUpdateTask extends AsyncTask<Object, Object, Object> {

	private final Activity context;
	private final String name;
	private final int type;
	private final MainActivity mainActivity;
	
	BackgroundUpdateTask(Activity context, String name, int type, MainActivity mainActivity) {
		super();
		this.context = context;
		this.name = name;
		this.type = type;
		this.mainActivity = mainActivity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		UserSession.savePrefInt(context, name, type);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void)result);
		mainActivity.refreshUnreadCount();
	}

	
}
