/*
 * Receives playback commands from DeepLinkRouter. A stop releases the player and resumes menu
 * music at once, while a play request moves to the UI thread to start the voice download.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.PlaybackListener;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.data.QuestionModel;

final class WebPlayListener implements PlaybackListener {
	
	final WebPlayFragment fragment;
	
	WebPlayListener(WebPlayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void stopPlayback() {
		fragment.audioPlayer.releasePlayer();
		SoundManager.getInstance(fragment.getActivity()).resumeMenuMusic();
	}
	
	@Override
	public final void playVoice(QuestionModel question) {
		fragment.getActivity().runOnUiThread(new PlayQuestionTask(this, question));
	}

}
