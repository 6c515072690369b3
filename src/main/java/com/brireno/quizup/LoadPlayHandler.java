/*
 * Runs timer commands for LoadPlayInfoActivity on the looper of the thread that created it. A
 * message with what 15 cancels ct and messageCt, and one with what 16 starts ct again.
 */
package com.brireno.quizup;

import android.os.Handler;
import android.os.Message;

final class LoadPlayHandler extends Handler {
	
	final LoadPlayInfoActivity activity;

	LoadPlayHandler(final LoadPlayInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 15:
			// ct is static, so it is shared by every LoadPlayInfoActivity.
			LoadPlayInfoActivity.ct.cancel();
			activity.messageCt.cancel();
			break;
		case 16:
			LoadPlayInfoActivity.ct.start();
			break;
		}
	}
}
