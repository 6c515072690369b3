package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.ChallengeInviteDialog;

/**
 * Receives the profile of the player who sent a challenge invite and shows the invite dialog for
 * the pending message.
 */
final class ChallengerInfoCallback extends SimpleRequestCallback<UserInfo> {
	final MainActivity activity;

	ChallengerInfoCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Response<UserInfo> result) {
		if (result != null && result.data != null && activity.pendingMessage != null) {
			activity.challengeInviteDialog = ChallengeInviteDialog.newInstance(activity.pendingMessage, result.data);
			activity.challengeInviteDialog.show(activity.getSupportFragmentManager(), "dialog_challenge_invite");
		}
	}
}
