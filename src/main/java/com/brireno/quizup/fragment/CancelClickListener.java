/*
 * Passes a confirmed dialog click on to FriendListFragment.applyAdmin, which sends the admin
 * application for the current topic.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
	final FriendListFragment fragment;

	CancelClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.applyAdmin();
	}
}
