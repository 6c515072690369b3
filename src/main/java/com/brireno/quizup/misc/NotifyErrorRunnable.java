/*
 * Posted to the manager's handler when the uid lookup reports a Weibo error; it calls
 * onLoginFailure on the registered login listener, if there is one.
 */
package com.brireno.quizup.misc;

final class NotifyErrorRunnable implements Runnable {
	final UidRequestListener uidListener;
	private final String message;

	NotifyErrorRunnable(UidRequestListener uidListener, String message) {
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
