/*
 * Handler for ImageViewActivity that hides mProgress when it receives a message whose what is 0
 * and ignores every other code.
 */
package com.brireno.quizup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ImageViewHandler extends Handler {

	final ImageViewActivity activity;

	ImageViewHandler(final ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			activity.mProgress.setVisibility(View.GONE);
			return;
		}
	}

}
