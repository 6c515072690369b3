/*
 * Handles voice download results. A failure notifies the page through DownloadFailTask, while a
 * success signals the page, pauses music and plays the file; progress is ignored.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;

import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.media.VoiceDownloadCallback;
import com.brireno.quizup.media.VoiceManager;

final class QuestionDownloadCallback implements VoiceDownloadCallback {
	
	final WebPlayFragment fragment;
	
	QuestionDownloadCallback(WebPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgress(QuestionModel model, int progress) {
		// Nothing;
	}

	@Override
	public final void onFial(QuestionModel model) {
		Activity activity = fragment.getActivity();
		// The page is told on the UI thread, since WebView methods must be called there.
		activity.runOnUiThread(new DownloadFailTask(this));
	}

	@Override
	public final void onSuccess(QuestionModel model, String path) {
		fragment.webView.loadUrl("javascript:startPlay()");
		SoundManager.getInstance(fragment.getActivity()).pauseMusic();
		// The file path is rebuilt from the question id via VoiceManager rather than taken from
		// the path argument.
		fragment.audioPlayer.startPlaying(VoiceManager.getInstance().getFilePath(model.qidStr));
	}

}
