/*
 * Captures the fragment and player at construction and reads the fragment's activity only on
 * click, so the click must come while the fragment is attached.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.data.CompetitionUserInfo;

/**
 * Opens the profile screen of a ranked competition player, passing the player's uid as the "uid"
 * extra. Started from the activity with request code 101, whose result MainActivity handles.
 */
final class AvatarClickListener implements View.OnClickListener {

	private final CompetitionFragment fragment;
	private final CompetitionUserInfo user;

	AvatarClickListener(CompetitionFragment fragment, CompetitionUserInfo user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// uid is read from the stored player object at click time.
		intent.putExtra("uid", user.uid);
		intent.setClass(fragment.getActivity(), ProfileCenterActivity.class);
		fragment.getActivity().startActivityForResult(intent, 101);
	}
}
