/*
 * Starts the voice download for one question. WebPlayListener.playVoice posts it to the UI thread,
 * and the result goes to the fragment's QuestionDownloadCallback.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.media.VoiceManager;

final class PlayQuestionTask implements Runnable {
	
	final WebPlayListener owner;
	private final QuestionModel question;
	
	PlayQuestionTask(WebPlayListener owner, QuestionModel question) {
		this.owner = owner;
		this.question = question;
	}

	@Override
	public final void run() {
		VoiceManager.getInstance().downloadVoice(question, owner.fragment.downloadListener);
	}

}
