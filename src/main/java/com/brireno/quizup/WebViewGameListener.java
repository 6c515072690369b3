/*
 * Connects question voice playback to WebViewActivity. Stopping halts the player and resumes menu
 * music. A play request posts a task to the UI thread that downloads the question's voice and then
 * plays it.
 */
package com.brireno.quizup;

import com.brireno.quizup.app.PlaybackListener;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.data.QuestionModel;

final class WebViewGameListener implements PlaybackListener {
	final WebViewActivity activity;

	WebViewGameListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void stopPlayback() {
		activity.mMediaPlay.stopPlayer();
		SoundManager soundmanager = SoundManager.getInstance(activity);
		soundmanager.resumeMenuMusic();
	}

	@Override
	public void playVoice(QuestionModel questionmodel) {
		activity.runOnUiThread(new WebViewStartPlayTask(this, questionmodel));
	}
}
