/*
 * Handles the end of Weibo authorization for WeiboShareManager. A cancel shows a toast, and an
 * exception is shown, logged and reported as a login failure. On completion the callback builds an
 * Oauth2AccessToken from the returned bundle's access_token and expires_in strings.
 */
package com.brireno.quizup.misc;

import android.os.Bundle;

import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.legacy.AccountAPI;

final class WeiboAuthCallback implements WeiboAuthListener {
	final WeiboShareManager manager;

	WeiboAuthCallback(WeiboShareManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCancel() {
		ToastUtils.showToast(this.manager.context, R.string.weibo_err_cancel);
	}

	@Override
	public final void onComplete(Bundle values) {
		String access_token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		SinaSession.token = new Oauth2AccessToken(access_token, expires_in);

		// Only a valid token goes on: the success toast is posted, and an AccountAPI on that token
		// requests the uid, whose answer reaches UidRequestListener. An invalid token stops here
		// without notifying the listener.
		if (SinaSession.token.isSessionValid()) {
			this.manager.handler.post(new ShowLoginSuccessToast(this));

			this.manager.accountApi = new AccountAPI(SinaSession.token);
			this.manager.accountApi
					.getUid(new UidRequestListener(this));
		}
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		ToastUtils.showToast(manager.context, e.getMessage());
		WeiboShareManager.logger.error(e);

		String message = e.getMessage();
		this.manager.handler.post(new NotifyAuthErrorRunnable(this, message));
	}
}
