/*
 * Receives audio events from the fragment's AudioController. Only playback completion acts; the
 * three error callbacks do nothing.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.media.AudioEventListener;

final class PlaybackCallback implements AudioEventListener {
	
	final WebPlayFragment fragment;
	
	PlaybackCallback(WebPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInitRecorderError() {
		// Nothing.		
	}

	@Override
	public void onStopRecorderError() {
		// Nothing.
	}

	@Override
	public final void onPlayCompletion() {
		// Tells the page the clip finished, then brings back the menu music that
		// QuestionDownloadCallback.onSuccess paused.
		fragment.webView.loadUrl("javascript:playComplete()");
		SoundManager.getInstance(fragment.getActivity()).resumeMenuMusic();
	}

	@Override
	public void onInitPlayError() {
		// Nothing.
	}

}
