/*
 * Drives the page-load progress bar for ReferenceActivity. On each progress callback it recomputes
 * the bar width from the screen width, then passes the call on to the base WebChromeClient.
 */
package com.brireno.quizup;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Grows the activity's mProgress in step with page load progress and hides it once loading
 * completes.
 */
final class ReferenceProgressChromeClient extends WebChromeClient {
    final ReferenceActivity activity;

    ReferenceProgressChromeClient(ReferenceActivity referenceactivity) {
        super();
        activity = referenceactivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Pixels per percent, with the remainder dropped by integer division. A 1080-pixel screen
        // gives 10, so at 100 the bar is 1000 pixels wide, not 1080.
        int i1 = displaymetrics.widthPixels / 100;
        ViewGroup.LayoutParams layoutparams = activity.mProgress.getLayoutParams();
        layoutparams.width = i1 * newProgress;
        activity.mProgress.setLayoutParams(layoutparams);
        // Any value below 100 makes the bar visible again, even after an earlier 100 hid it.
        if (newProgress == 100)
            activity.mProgress.setVisibility(View.GONE);
        else
            activity.mProgress.setVisibility(View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }
}
