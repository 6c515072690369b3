/*
 * When run, passes a text string from the page's JavaScript interface to DeepLinkRouter, which
 * handles it as a deep link from the owning WebViewActivity.
 */
package com.brireno.quizup;

import com.brireno.quizup.app.DeepLinkRouter;

final class JsShareRunnable implements Runnable {
	final WebViewActivity.JsInterfaceAction action;
	private final String text;

	JsShareRunnable(WebViewActivity.JsInterfaceAction jsinterfaceaction, String s) {
		this.action = jsinterfaceaction;
		this.text = s;
	}

	@Override
	public void run() {
		DeepLinkRouter.getInstance().handleDeepLink(action.activity, text);
	}
}
