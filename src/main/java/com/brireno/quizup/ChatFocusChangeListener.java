/*
 * Hides the soft keyboard whenever the watched view loses focus, using the activity's message list
 * view and the activity itself for DialogUtils.hideInputMethod.
 */
package com.brireno.quizup;

import android.view.View;

import com.brireno.ui.DialogUtils;

final class ChatFocusChangeListener implements View.OnFocusChangeListener {
	final ChatActivity activity;
	
	ChatFocusChangeListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			DialogUtils.hideInputMethod(activity.mMessageListView, activity);
		}
	}
}
