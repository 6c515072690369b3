/*
 * A default WebChromeClient that only holds a reference to its WebFragment.
 */
package com.brireno.quizup.fragment;

import android.webkit.WebChromeClient;

final class WebChromeHandler extends WebChromeClient {
	final WebFragment fragment;

	WebChromeHandler(WebFragment fragment) {
		this.fragment = fragment;
	}
}
