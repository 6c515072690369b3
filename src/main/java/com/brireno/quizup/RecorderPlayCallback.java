/*
 * Audio event listener for WebViewActivity that ignores the error events. When playback completes,
 * it calls the page's playComplete() JavaScript function and resumes the menu music through
 * SoundManager.
 */
package com.brireno.quizup;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.media.AudioEventListener;

final class RecorderPlayCallback implements AudioEventListener {
	final WebViewActivity activity;
	
	RecorderPlayCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitPlayError() {
	}

	@Override
	public void onInitRecorderError() {
	}

	@Override
	public void onPlayCompletion() {
		activity.mWebView.loadUrl("javascript:playComplete()");
		SoundManager soundmanager = SoundManager.getInstance(activity);
		soundmanager.resumeMenuMusic();
	}

	@Override
	public void onStopRecorderError() {
	}
}
