/*
 * Reacts to a question's voice download for WebViewActivity. A failure calls the page's
 * downloadFail() on the UI thread, and progress is ignored. Success tells the page playback is
 * starting, pauses background music, and plays the downloaded file for the question.
 */
package com.brireno.quizup;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.media.VoiceDownloadCallback;
import com.brireno.quizup.media.VoiceManager;

final class DownloadListenerAdapter implements VoiceDownloadCallback {
	final WebViewActivity activity;

	DownloadListenerAdapter(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFial(QuestionModel questionmodel) {
		// The page call is posted to the activity's UI thread rather than made directly.
		activity.runOnUiThread(new DownloadFailRunnable(this));
	}

	@Override
	public void onProgress(QuestionModel questionmodel, int i) {
	}

	@Override
	public void onSuccess(QuestionModel questionmodel, String s) {
		activity.mWebView.loadUrl("javascript:startPlay()");
		SoundManager soundmanager = SoundManager.getInstance(activity);
		soundmanager.pauseMusic();
		// The string argument is unused; the path comes from VoiceManager using the question's
		// qidStr.
		String s1 = VoiceManager.getInstance().getFilePath(questionmodel.qidStr);
		activity.mMediaPlay.startPlayer(s1);
	}
}
