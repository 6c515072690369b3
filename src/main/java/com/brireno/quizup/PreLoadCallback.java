/*
 * Image preload callback for LoadPlayInfoActivity. Each success increments loadedImages and posts
 * a progress message with the loaded and total counts, and a failure logs the event and posts
 * error code 8.
 */
package com.brireno.quizup;

import com.brireno.quizup.loadinfo.event.LoadEventCode;
import com.brireno.quizup.loadinfo.event.LoadEventMessage;

import net.tsz.afinal.FinalBitmap.PreLoadCallBack;

final class PreLoadCallback implements PreLoadCallBack {
	
	final LoadPlayInfoActivity activity;

	PreLoadCallback(LoadPlayInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void isFail() {
		activity.logFailEvent("EVENT_MATCH_OR_LOAD_FAIL", "xiazaitupianshibai");
		final LoadEventCode errorEvent = new LoadEventCode(8);
		activity.eventBus.post(errorEvent);
	}

	@Override
	public void isSuccess() {
		activity.loadedImages++;
		LoadEventMessage msgEvent = new LoadEventMessage("正在下载图片第" + activity.loadedImages + "张 （共" + activity.totalImages + "张）");
		activity.eventBus.post(msgEvent);
		// Only equality with totalImages cancels imageLoadTimer and calls hideLoading, so with 5
		// images this runs on the fifth success.
		if(activity.loadedImages == activity.totalImages) {
			activity.imageLoadTimer.cancel();
			activity.hideLoading();
		}
	}
}
