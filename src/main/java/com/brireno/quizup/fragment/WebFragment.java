/*
 * Shows a web page in a WebView and can render the loaded page to a bitmap. setUrl must be called
 * before onCreateView, because the URL is loaded only when the view is created. WebPageClient2
 * sets pageLoaded, which captureBitmap checks first.
 */
package com.brireno.quizup.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brireno.quizup.R;

public final class WebFragment extends Fragment {

	private String url = null;
	private String baseUrl = "";
	public boolean pageLoaded = false;
	private WebView webView;

	/**
	 * Returns null until the view exists and a page has finished loading. Otherwise it draws the
	 * captured Picture onto an ARGB_8888 bitmap the same size as the picture.
	 */
	final public Bitmap captureBitmap() {
		if (!pageLoaded || webView == null) {
			return null;
		}
		Picture picture = webView.capturePicture();

		Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		picture.draw(canvas);
		return bitmap;
	}

	/**
	 * Changing the URL after the view is created does not reload the page.
	 */
	final public void setUrl(String url) {
		this.url = url;
	}

	@Override
	final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.announcement_detail_page, null);
		// Reset on each new view so a capture waits for this view's page to finish loading.
		pageLoaded = false;
		webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.setWebViewClient(new WebPageClient2(this));
		return view;
	}
}
