package com.brireno.quizup;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReferenceWebViewClient extends WebViewClient {
	final ReferenceActivity activity;

	ReferenceWebViewClient(ReferenceActivity referenceActivity) {
		this.activity = referenceActivity;
	}

	@Override
	public final void onPageFinished(WebView webView, String urlString) {
		super.onPageFinished(webView, urlString);
	}

	/**
	 * The address field and mCurrentUrl follow each page as it starts loading, not only when it
	 * finishes.
	 */
	@Override
	public final void onPageStarted(WebView webView, String urlString,
			Bitmap favicon) {
		super.onPageStarted(webView, urlString, favicon);
		this.activity.urlEdit.setText(urlString);
		this.activity.mCurrentUrl = urlString;
	}
}
