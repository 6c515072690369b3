/*
 * Tells the WebViewActivity page that a voice download failed by calling its JavaScript
 * downloadFail() function in mWebView.
 */
package com.brireno.quizup;

final class DownloadFailRunnable implements Runnable {
	final DownloadListenerAdapter listener;

	DownloadFailRunnable(DownloadListenerAdapter downloadlisteneradapter) {
		this.listener = downloadlisteneradapter;
	}

	@Override
	public void run() {
		listener.activity.mWebView.loadUrl("javascript:downloadFail()");
	}
}
