/*
 * Receives the result of the Weibo uid lookup that WeiboAuthCallback starts after a valid
 * authorization. It stores the parsed uid in SinaSession, then posts a success or failure runnable
 * onto the manager's handler, so listener callbacks run on that handler's thread.
 */
package com.brireno.quizup.misc;

import com.google.gson.Gson;
import com.brireno.quizup.data.SinaUid;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class UidRequestListener implements RequestListener {
	final WeiboAuthCallback callback;

	UidRequestListener(WeiboAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onComplete(String response) {
		WeiboShareManager.logger.debug("getUid: " + response);
		Gson gson = new Gson();
		SinaUid uid = gson.fromJson(response, SinaUid.class);
		SinaSession.uid = uid.uid;

		// A uid of 0 posts nothing, so in that case the listener hears neither success nor
		// failure.
		if (SinaSession.uid != 0) {
			this.callback.manager.handler
					.post(new NotifyLoginSuccessRunnable(this));
		}
	}

	@Override
	public final void onComplete4binary(ByteArrayOutputStream stream) {
	}

	@Override
	public final void onError(WeiboException e) {
		String message = e.getMessage();
		callback.manager.handler.post(new NotifyErrorRunnable(this, message));
	}

	@Override
	public final void onIOException(IOException e) {
		String message = e.getMessage();
		this.callback.manager.handler.post(new NotifyIoErrorRunnable(this,
				message));
	}

}
