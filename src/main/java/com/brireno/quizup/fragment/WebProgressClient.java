/*
 * Draws page load progress as a bar whose width grows with the percentage, and hides the bar once
 * loading completes.
 */
package com.brireno.quizup.fragment;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	
	final WebPlayFragment fragment;
	
	WebProgressClient(WebPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override 
	public final void onProgressChanged(WebView view, int progress) {
		// Without an attached activity there are no display metrics, so only the default handling
		// runs.
		if (fragment.getActivity() == null) {
			super.onProgressChanged(view, progress);
			return;
		}
		DisplayMetrics display = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
		// This is the width per percent point, truncated. On a 1080-pixel screen it is 10, so 100
		// percent gives 1000 pixels, slightly short of full width.
		int width = display.widthPixels / 100;
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams)fragment.progressBar.getLayoutParams();
		params.width = width * progress;
		fragment.progressBar.setLayoutParams(params);
		// At 100 the bar is hidden, and any lower value shows it again, for example when a new
		// page starts loading.
		if(progress == 100) {
			fragment.progressBar.setVisibility(View.GONE);
		} else {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, progress);
	}

}
