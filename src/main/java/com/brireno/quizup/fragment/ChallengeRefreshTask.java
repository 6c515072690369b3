/*
 * Polls while the fragment is visible: it calls onLoginSuccess and reposts itself on the owner's
 * handler every 30 seconds. Once the fragment is no longer visible it stops rescheduling, so the
 * loop ends.
 */
package com.brireno.quizup.fragment;

final class ChallengeRefreshTask implements Runnable {
	final ChallengeListFragment owner;

	ChallengeRefreshTask(ChallengeListFragment challengeListFragment) {
		owner = challengeListFragment;
	}

	@Override
	public final void run() {
		if (owner.isVisible()) {
			owner.onLoginSuccess();
			owner.handler.postDelayed(owner.refreshTask, 30 * 1000);
		}
	}
}
