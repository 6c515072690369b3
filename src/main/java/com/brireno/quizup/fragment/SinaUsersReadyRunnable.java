/*
 * Runs on the fragment's handler after the Sina users are stored. It logs that they are ready and
 * loads the friend list only when proceed is set.
 */
package com.brireno.quizup.fragment;

final class SinaUsersReadyRunnable implements Runnable {
	final SinaUsersLoadCallback owner;
	private final boolean proceed;
	
	SinaUsersReadyRunnable(SinaUsersLoadCallback callback,
			boolean proceed) {
		owner = callback;
		this.proceed = proceed;
	}

	@Override
	public final void run() {
		owner.owner.log.debug("SinaUsers is ready.");
		if (proceed) {
			owner.owner.loadFriendList();
		}
	}
}
