/*
 * When run, starts downloading a question's voice through the VoiceManager singleton. The
 * DownloadListenerAdapter it passes then either plays the file or reports the failure to the page.
 */
package com.brireno.quizup;

import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.media.VoiceManager;

final class WebViewStartPlayTask implements Runnable {
	final WebViewGameListener owner;
	private final QuestionModel question;

	WebViewStartPlayTask(WebViewGameListener webviewgamelistener, QuestionModel questionmodel) {
		this.owner = webviewgamelistener;
		this.question = questionmodel;
	}

	@Override
	public void run() {
		VoiceManager voicemanager = VoiceManager.getInstance();
		// Results go to a DownloadListenerAdapter for the activity.
		voicemanager.downloadVoice(question, new DownloadListenerAdapter(owner.activity));
	}
}
