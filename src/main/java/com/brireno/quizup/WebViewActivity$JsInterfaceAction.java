/*
 * Exposes two methods to page JavaScript. Each one only posts a runnable to the activity handler,
 * so the real work runs on that handler's thread rather than on the JavaScript bridge thread.
 */
package com.brireno.quizup;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

public class WebViewActivity$JsInterfaceAction {
	final WebViewActivity activity;
	
	public WebViewActivity$JsInterfaceAction(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public void clickOnAndroid() {
		activity.handler.post(new JsWaveRunnable(this));
	}

	@JavascriptInterface
	public void jumpTo(String jumpTo) {
		activity.logger6.debug("jumpTo:" + jumpTo);
		// Empty or null targets are logged but otherwise ignored.
		if (!TextUtils.isEmpty(jumpTo)) {
			activity.handler.post(new JsShareRunnable(this, jumpTo));
		}
	}

}
