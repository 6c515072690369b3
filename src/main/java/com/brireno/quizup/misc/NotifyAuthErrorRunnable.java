/*
 * Posted to WeiboShareManager's handler when Weibo authorization raises an exception; it calls
 * onLoginFailure on the login listener on the handler's thread, if a listener is set.
 */
package com.brireno.quizup.misc;

final class NotifyAuthErrorRunnable implements Runnable {
	final WeiboAuthCallback authCallback;
	private final String message;

	NotifyAuthErrorRunnable(WeiboAuthCallback authCallback, String message) {
		this.authCallback = authCallback;
		this.message = message;
	}

	@Override
	public final void run() {
		if (this.authCallback.manager.listener != null) {
			this.authCallback.manager.listener
					.onLoginFailure();
		}
	}
}
