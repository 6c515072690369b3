/*
 * Takes the same route as the Weibo-error case but is posted when the uid lookup fails with an
 * IOException; it calls onLoginFailure on the listener, if one is set.
 */
package com.brireno.quizup.misc;

final class NotifyIoErrorRunnable implements Runnable {
	final UidRequestListener uidListener;
	private final String message;

	NotifyIoErrorRunnable(UidRequestListener uidListener, String message) {
		this.uidListener = uidListener;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.uidListener.callback.manager.listener != null) {
			this.uidListener.callback.manager.listener
					.onLoginFailure();
		}
	}
}
