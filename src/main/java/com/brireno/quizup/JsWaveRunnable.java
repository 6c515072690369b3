/*
 * When run, calls the page's JavaScript wave() function in the WebViewActivity's webView.
 */
package com.brireno.quizup;

final class JsWaveRunnable implements Runnable {
	final WebViewActivity.JsInterfaceAction action;

	JsWaveRunnable(WebViewActivity.JsInterfaceAction jsinterfaceaction) {
		this.action = jsinterfaceaction;
	}

	@Override
	public void run() {
		action.activity.webView.loadUrl("javascript:wave()");
	}
}
