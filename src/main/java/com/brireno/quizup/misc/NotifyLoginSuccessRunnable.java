/*
 * Posted once the uid lookup yields a non-zero uid; it calls onLoginSuccess on the manager's login
 * listener, on the handler's thread, when a listener is set.
 */
package com.brireno.quizup.misc;

final class NotifyLoginSuccessRunnable implements Runnable {
	final UidRequestListener uidListener;

	NotifyLoginSuccessRunnable(UidRequestListener uidListener) {
		this.uidListener = uidListener;
	}

	@Override
	public final void run() {
		if (this.uidListener.callback.manager.listener != null)
			this.uidListener.callback.manager.listener
					.onLoginSuccess();
	}
}
