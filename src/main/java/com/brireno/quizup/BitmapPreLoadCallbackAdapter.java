/*
 * Gives FinalBitmap a preload callback for WebViewActivity whose success and failure hooks both do
 * nothing, so preload results are ignored.
 */
package com.brireno.quizup;

import net.tsz.afinal.FinalBitmap;

final class BitmapPreLoadCallbackAdapter implements FinalBitmap.PreLoadCallBack {
	final WebViewActivity activity;
	
	BitmapPreLoadCallbackAdapter(WebViewActivity activity) {
		this.activity = activity;
	}

    @Override
	public void isFail() {
	}

    @Override
    public void isSuccess() {
    }
}
