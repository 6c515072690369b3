/*
 * Receives voice download callbacks for LoadPlayInfoActivity. Each success increments loadedVoices
 * and posts a progress message that shows the loaded count and totalVoices. A failure is handed to
 * AudioLoadFailRunnable on the UI thread, and progress reports are ignored.
 */
package com.brireno.quizup;

import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.loadinfo.event.LoadEventMessage;
import com.brireno.quizup.media.VoiceDownloadCallback;

final class AudioLoadListener implements VoiceDownloadCallback {
	
	final LoadPlayInfoActivity activity;

	AudioLoadListener(LoadPlayInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFial(QuestionModel bean) {
		activity.runOnUiThread(new AudioLoadFailRunnable(this));
	}

	@Override
	public void onProgress(QuestionModel bean, int precent) {
		
	}

	@Override
	public void onSuccess(QuestionModel bean, String path) {
		activity.loadedVoices++;
		LoadEventMessage msgEvent = new LoadEventMessage("正在下载语音文件第" + activity.loadedVoices + "个 （共" + activity.totalVoices + "个）");
		activity.eventBus.post(msgEvent);
		// Only an exact match ends loading, so the voice timer is cancelled and hideLoading runs
		// once; for example, with totalVoices 3 this happens on the third success.
		if(activity.loadedVoices == activity.totalVoices) {
			activity.voiceLoadTimer.cancel();
			activity.hideLoading();
		}
	}
}
