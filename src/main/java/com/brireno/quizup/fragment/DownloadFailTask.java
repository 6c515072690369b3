/*
 * Tells the page's script that a voice download failed; QuestionDownloadCallback posts it to the
 * UI thread.
 */
package com.brireno.quizup.fragment;

final class DownloadFailTask implements Runnable {
	
	final QuestionDownloadCallback owner;
	
	DownloadFailTask(QuestionDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.fragment.webView.loadUrl("javascript:downloadFail()");
	}

}
