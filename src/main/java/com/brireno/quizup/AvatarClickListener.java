/*
 * Opens ProfileCenterActivity for the author of one discussion message when its avatar is tapped,
 * and passes that author's uid as the "uid" extra. The adapter's activity starts the new screen.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.data.MessageInfo;

final class AvatarClickListener implements View.OnClickListener {

	private final MessageInfo message;
	final DiscussAdapter adapter;
	AvatarClickListener(final DiscussAdapter adapter, final MessageInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, ProfileCenterActivity.class);
		intent.putExtra("uid", message.user.uid);
		adapter.activity.startActivity(intent);
	}
}
