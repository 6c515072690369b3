/*
 * Marks the WebFragment's page as loaded once the WebView reports that loading has finished, which
 * lets captureBitmap return a bitmap.
 */
package com.brireno.quizup.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient2 extends WebViewClient {
	final WebFragment fragment;

	WebPageClient2(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.pageLoaded = true;
	}
}
