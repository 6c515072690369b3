/*
 * Drives the progress bar for WebViewActivity. On each callback it sizes mProgress as a share of
 * the screen width, then calls the base WebChromeClient.
 */
package com.brireno.quizup;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stretches mProgress with load progress and hides it at 100.
 */
final class WebViewProgressChromeClient extends WebChromeClient {
	final WebViewActivity activity;
	
	WebViewProgressChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView webview, int newProgress) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixels per percent, rounded down: a 720-pixel-wide screen gives 7, so the bar peaks at
        // 700 pixels.
        int i = displaymetrics.widthPixels / 100;
        ViewGroup.LayoutParams layoutparams = activity.mProgress.getLayoutParams();
        layoutparams.width = i * newProgress;
        activity.mProgress.setLayoutParams(layoutparams);
        // A later value below 100 shows the bar again after it was hidden.
        if (newProgress == 100)
            activity.mProgress.setVisibility(View.GONE);
        else
            activity.mProgress.setVisibility(View.VISIBLE);
        super.onProgressChanged(webview, newProgress);
    }
}
