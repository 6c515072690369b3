/*
 * Opens a challenge-invite dialog once the profile reply arrives, pairing the activity's
 * pendingMessage with the UserInfo from the reply.
 */
package com.brireno.quizup;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.ChallengeInviteDialog;

final class ProfileDialogCallback extends SimpleRequestCallback {

	final MainActivity activity;
	
	ProfileDialogCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response)data;
		// Both a pending message and user data are needed. If either is null, the reply is dropped
		// and no dialog appears.
		if(activity.pendingMessage != null && response.data != null) {
			// The new dialog is stored on the activity, replacing any earlier reference held
			// there.
			activity.challengeInviteDialog = ChallengeInviteDialog.newInstance(activity.pendingMessage, (UserInfo)response.data);
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// challengeInviteDialog was just replaced by a new instance, so this checks the new dialog,
			// not an earlier one.
			if (!activity.challengeInviteDialog.isVisible() && !activity.challengeInviteDialog.isAdded())
			{
				activity.challengeInviteDialog.show(fragmentTransaction, "dialog");
			}
		}
	}
	
}
