/*
 * Hosts a quiz page in a WebView and plays question voices for it. onCreateView loads the user's
 * match list page with JavaScript enabled and wires the helpers: WebPlayListener goes to
 * DeepLinkRouter, and PlaybackCallback goes to the shared AudioController. The helpers read the
 * package-private fields, so they depend on onCreateView having set them. onStop ends playback and
 * onDestroy unregisters the router listener.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.DeepLinkRouter;
import com.brireno.quizup.app.PlaybackListener;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.media.AudioController;
import com.brireno.quizup.media.AudioEventListener;
import com.brireno.quizup.media.VoiceDownloadCallback;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.util.AppConfigs;

public class WebPlayFragment extends BaseRequestFragment<Void> {

	private Logger logger = Logger.getLogger(WebPlayFragment.class);
	private Handler handler = new Handler();
	private String uidEncoded = null;
	AudioController audioPlayer;
	WebView webView;
	View progressBar;
	PlaybackListener webListener = new WebPlayListener(this);
	VoiceDownloadCallback downloadListener = new QuestionDownloadCallback(this);
	AudioEventListener playbackListener = new PlaybackCallback(this);

	@Override
	public String getTitle(Context context) {
		return null;
	}


	/** 返回true表示WebView已无法后退 */
	public boolean onLoginSuccess() {
		// Goes back one page when the WebView has history and returns false. With no history it
		// leaves the page alone and returns true.
		boolean back = true;

		if (webView.canGoBack()) {
			webView.goBack();
			back = false;
		} 
		return back;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_webplay,null);
		progressBar = rootView.findViewById(R.id.progress);
		uidEncoded = ShareUrls.matchListUrl(UserSession.getMyUser(getActivity()).uidStr);
		webView = (WebView) rootView.findViewById(R.id.qid_web_view);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String userAgent = webSettings.getUserAgentString();
		// Appends ";dada " and the app version to the default user agent string sent with page
		// requests.
		webSettings.setUserAgentString(userAgent + ";dada " + AppConfigs.appVersion);
		webView.addJavascriptInterface(new JsBridge(this), "dada");
		webView.loadUrl(uidEncoded);
		webView.requestFocus();
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebProgressClient(this));
		
		DeepLinkRouter.getInstance().setListener(webListener);
		audioPlayer = AudioController.getInstance(getActivity());
		audioPlayer.setListener(playbackListener);
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the router listener so DeepLinkRouter no longer calls into this fragment after it
		// is destroyed.
		DeepLinkRouter.getInstance().setListener(null);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Puts the page into the same state as a normal clip completion before the shared player
		// is freed.
		webView.loadUrl("javascript:playComplete()");
		audioPlayer.releasePlayer();
	}

	@Override
	public void onResponseSucceed(Object data) {

	}

}
