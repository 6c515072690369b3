/*
 * Forwards the share target chosen in the share selection to WebViewActivity.share.
 */
package com.brireno.quizup;

import com.brireno.quizup.fragment.ShareSelectionListener;

final class ShareDataCallback implements ShareSelectionListener {
	final WebViewActivity activity;
	
	ShareDataCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFillingShareData(int shareTo) {
		activity.share(shareTo);
	}
}
