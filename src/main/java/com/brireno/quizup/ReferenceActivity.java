/*
 * Shows a web page inside a WebView so the user can browse to a reference and hand its address
 * back to the caller. The start URL, title and explain text come from the launching Intent.
 * onPageStarted keeps mCurrentUrl and the address field in step with navigation. The Done button
 * or the header right button returns explain and mCurrentUrl with RESULT_OK. The toolbar handles
 * back, forward and cancel, Enter in the address field loads the typed text, and page scripts
 * reach the app through the "dada" JavaScript object, whose calls move to the main thread through
 * mHandler.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.app.QuizUpRouter;
import com.brireno.util.AppConfigs;

/**
 * 引用界面
 */
public class ReferenceActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener {
	private final Logger LOG = Logger.getLogger(ReferenceActivity.class);
	
	private WebView mWebView;
	
	/**
	 * Created along with the activity, so it posts to the main thread; the JavaScript bridge
	 * relies on this to touch the WebView.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Start URL from the Intent; isTrustedPage compares later pages against its host and scheme.
	 */
	private String url = null;
	private String title = "";
	private String explainStr = "";
	
	// 工具栏
	TextView cancelBtn;
	TextView doneBtn;
	ImageView nextBtn;
	ImageView backBtn;
	EditText urlEdit;
	View mProgress;
	/**
	 * Address of the page that last started loading, returned to the caller as explain_url; stays
	 * empty until the first onPageStarted.
	 */
	String mCurrentUrl = "";
	
	/**
	 * Request code that callers can use when starting this screen for a result.
	 */
	public static final int REQUEST_REFER = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reference);
		
		getSupportActionBar().hide();
		
		cancelBtn = (TextView) findViewById(R.id.refer_web_cancel);
		nextBtn = (ImageView) findViewById(R.id.refer_web_next);
		backBtn = (ImageView) findViewById(R.id.refer_web_back);
		doneBtn = (TextView) findViewById(R.id.refer_web_done); 
		urlEdit = (EditText) findViewById(R.id.refer_url_et);
		
		mProgress = findViewById(R.id.progress);
		
		cancelBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		explainStr = getIntent().getStringExtra("explain");
		
		if (TextUtils.isEmpty(url)) {
			finish();
		}
		
		if (!TextUtils.isEmpty(explainStr)) {
		}
		
		mWebView = (WebView)findViewById(R.id.webview_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String ua = webSettings.getUserAgentString();
		// Appends ";dada " and AppConfigs.appVersion to the default user agent, which every
		// request from this WebView then carries.
		webSettings.setUserAgentString(ua + ";dada " + AppConfigs.appVersion);
		
		// Exposes JsInterfaceAction to page scripts as window.dada.
		mWebView.addJavascriptInterface(new JsInterfaceAction(), "dada");
		mWebView.loadUrl(url);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs each time a page starts loading, including back and forward moves, so the
				// address field and mCurrentUrl follow the page being loaded.
				urlEdit.setText(url);
				mCurrentUrl = url;
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view,int newProgress){
				DisplayMetrics metric = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(metric); 
				int width = metric.widthPixels;     
				// Integer division: on a 1080-pixel-wide display delta is 10, so 50% progress
				// gives a 500-pixel bar and 100% gives 1000, just short of full width, before the
				// bar is hidden.
				int delta = width / 100;
				ViewGroup.LayoutParams lps = mProgress.getLayoutParams();
				lps.width = delta * newProgress;
				mProgress.setLayoutParams(lps);
				
				// Hidden at 100 and shown for any lower value, so a new load brings the bar back.
				if (newProgress == 100) {
					mProgress.setVisibility(View.GONE);
				} else {
					mProgress.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		setTitle(title);
		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		setHeaderBarRightButtonText("使用");
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter loads the address field instead of reaching the focused view, and the soft
		// keyboard is hidden first.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			String url = urlEdit.getText().toString();
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
			mWebView.loadUrl(url);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Shows the back and forward arrows only while the WebView has history in that direction.
	 */
	void updateToolBar() {
		if (mWebView.canGoBack()) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.GONE);
		}
		
		if (mWebView.canGoForward()) {
			nextBtn.setVisibility(View.VISIBLE);
		} else {
			nextBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Page JavaScript calls these methods on a WebView thread, not the main thread, so each one
	 * posts its work through mHandler.
	 */
	public class JsInterfaceAction {
		
		@JavascriptInterface
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Calls the page's own wave() function.
					mWebView.loadUrl("javascript:wave()");
				}
			});
		}

		@JavascriptInterface
		public void jumpTo(final String dadaUrl) {
			LOG.d("jumpTo:" + dadaUrl);
			// Empty targets are dropped before anything is posted.
			if(!TextUtils.isEmpty(dadaUrl)) {

				mHandler.post(new Runnable(){
					@Override
					public void run() {
						// Checked on the main thread when the post runs, against whatever page is
						// loaded at that moment.
						if (isTrustedPage()) {
							QuizUpRouter.getInstance().routeTo(ReferenceActivity.this, dadaUrl);
						}
					}	
				});
			}
		}
	}
	
	/**
	 * True only when the current page has the same host and scheme as the start URL, compared
	 * case-insensitively; ports and paths are ignored. It returns false when the current URL, the
	 * start URL, or the start URL's host or scheme is missing.
	 */
	private boolean isTrustedPage() {
		String current = mWebView.getUrl();
		if (current == null || url == null) {
			return false;
		}
		Uri start = Uri.parse(url);
		Uri page = Uri.parse(current);
		return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
				&& start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme());
	}
	
	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		// Reuses the launching Intent, so its original extras travel back along with explain and
		// explain_url; matches the Done branch in onClick.
		Intent intent = getIntent();
		intent.putExtra("explain", explainStr);
		intent.putExtra("explain_url", mCurrentUrl);
		setResult(Activity.RESULT_OK, intent);
		finish();
		return true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(backBtn)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		} else if (v.equals(nextBtn)) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (v.equals(cancelBtn)) {
			// Stops the load before finishing; no result is set, so the caller receives
			// RESULT_CANCELED.
			mWebView.stopLoading();
			finish();
		} else if (v.equals(doneBtn)) {
			Intent intent = getIntent();
			intent.putExtra("explain", explainStr);
			intent.putExtra("explain_url", mCurrentUrl);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
}
