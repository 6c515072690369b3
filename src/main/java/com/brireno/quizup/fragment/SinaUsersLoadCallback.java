/*
 * Stores loaded Sina users on SinaFriendFragment and posts SinaUsersReadyRunnable to its handler,
 * passing along whether to load the friend list. A null result stores and posts nothing.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.data.SinaUserInfo;

final class SinaUsersLoadCallback implements ResultCallback {
	final SinaFriendFragment owner;
	private final boolean shouldProceed;
	
	SinaUsersLoadCallback(SinaFriendFragment fragment,
			boolean shouldProceed) {
		owner = fragment;
		this.shouldProceed = shouldProceed;
	}

	@Override
	public final void onFinish(Object result) {
		if (result != null) {
			owner.sinaFriends = (SinaUserInfo[])result;
			owner.handler.post(new SinaUsersReadyRunnable(this, shouldProceed));
		}
	}
}
