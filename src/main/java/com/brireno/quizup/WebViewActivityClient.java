/*
 * Keeps link navigation inside WebViewActivity's WebView and logs the URL of each page that starts
 * loading.
 */
package com.brireno.quizup;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewActivityClient extends WebViewClient {
	final WebViewActivity activity;
	
	WebViewActivityClient(WebViewActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        Log.d("WebViewActivity", s);
        super.onPageStarted(webview, s, bitmap);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Loading the URL in this WebView and returning true stops the system from handing the
        // link to another app.
        webview.loadUrl(s);
        return true;
    }
}
