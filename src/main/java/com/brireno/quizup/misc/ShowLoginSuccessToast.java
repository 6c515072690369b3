/*
 * Posted to the manager's handler once authorization yields a valid token; it shows the success
 * toast while the uid lookup is still pending.
 */
package com.brireno.quizup.misc;

import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class ShowLoginSuccessToast implements Runnable {
	final WeiboAuthCallback callback;

	ShowLoginSuccessToast(WeiboAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		ToastUtils.showToast(this.callback.manager.context,
				R.string.weibo_success);
	}
}
