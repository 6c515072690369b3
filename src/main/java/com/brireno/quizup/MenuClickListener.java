/*
 * A click on the view this listener is attached to exits the app through MainActivity.exitApp.
 */
package com.brireno.quizup;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitApp();
	}
	
}
