/*
 * Keeps navigation out of the embedded page: each URL the page tries to follow opens in a new
 * WebViewActivity instead, and every page start is logged.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brireno.quizup.WebViewActivity;

final class WebPageClient extends WebViewClient {
	
	final WebPlayFragment fragment;
	
	WebPageClient(WebPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("url", url);
		// The URL travels as the url extra, and 118 is the request code returned with the result
		// to this fragment.
		fragment.getActivity().startActivityFromFragment(fragment, intent, 
				118);
		// Returning true stops this WebView from loading the URL itself.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, final String url, Bitmap favicon) {
		Log.d("WebViewActivity", url);
		super.onPageStarted(view, url, favicon);
	}

}
