/*
 * Hosts an in-app browser that opens a URL or search query taken from getBundle(), rewrites URLs
 * through server-supplied regex rules and injects server-supplied JavaScript while pages load.
 * Page script calls back through the "getImageData" bridge. getImages collects a title, an image
 * list and extra data, then gotoSend either returns them to the calling activity as a result or
 * passes them to the listener. The tools data (capture script, match rules, user-agent host list)
 * comes from BasicDataManager's stored copy or, failing that, from a request whose response fills
 * the same fields. The WebChromeClient drives the progress bar, file-chooser callbacks that
 * onActivityResult completes, and full-screen video.
 */
package com.brireno.quizup.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brireno.net.Response;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SendContentActivity;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.AppToolsInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.MatchUrlInfo;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.EditPicAndTextDialog;
import com.brireno.quizup.manager.ImageCacheManager;
import com.brireno.quizup.utils.StringUtils;
import com.brireno.quizup.viewholder.FeedBottomViewHolder;
import com.brireno.ui.ToastUtils;
import com.brireno.util.AppConfigs;
import com.brireno.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkWebViewFragment extends QuizUpBaseFragment<AppToolsInfo> implements View.OnClickListener {
	/**搜索的地址*/
	private String url,searchUrl,searchContent;
	/**网页中第一张图片的地址*/
	private String NetWorkPath;
	/**网页传过来的参数*/
	private JSONArray imageArray;
	/**
	 * Filled by getImages from the "keyword" and "ext" keys of the page's JSON, then passed on by
	 * gotoSend or the crop dialog.
	 */
	private String webContent = "",extraContents;
	/**
	 * wxUserAgent is built once by getWxUserAgent and cached. originalUserAgent is the default
	 * agent with the app tag appended, and initUserAgent restores it for every host not in the
	 * wxHeadUrl list.
	 */
	private String wxUserAgent = "",originalUserAgent;
	/**
	 * Comma-separated host list; initUserAgent switches to the alternate user agent for these
	 * hosts.
	 */
	private String wxHeadUrl;
	/**
	 * xCustomView is non-null exactly while a full-screen video view is shown; inCustomView and
	 * onHideCustomView rely on this.
	 */
	private View FragmentView,xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	@Bind(R.id.top_layout)
	View topLayout;
	@Bind(R.id.buttom_layout)
	View buttomLayout;
	@Bind(R.id.confirm_btn)
	View btm;
	@Bind(R.id.content_bottom_layout)
	View contentBottonLayout;
	
	@Bind(R.id.search_content_et)
	EditText mEditText;
	@Bind(R.id.progress)
	View mProgress;
	@Bind(R.id.webview_webview)
	WebView mWebView;
	@Bind(R.id.retreat_iv)
	ImageView mRetreatIV;
	@Bind(R.id.advance_iv)
	ImageView mAdvanceIV;
	@Bind(R.id.video_fullView)
	FrameLayout video_fullView;
	
	Intent intent;
	FeedBottomViewHolder mBottomViewHolder;
	/**分享进来的*/
	private boolean fromList = false;
	private MagazineInfo magazine;
	/**话题*/
	private Topic topic;
	/**
	 * Chooses the outcome: 120 returns data to the caller with result code 130, 140 opens
	 * SendContentActivity from the crop dialog, and 1401 runs the capture script automatically
	 * once the page reaches 100%.
	 */
	private int startTag;
	private int gid;
	private Activity context;
	/**服务器的JS*/
	private String captureJs;
	private List<MatchUrlInfo> matchUrls;
	private NewFriendFeedInfo info;
	private String webBitmapPath;
	private boolean firstSetForwardTitle = false;
	private SendContentActivity.LinkFragmentDataListener mListener;
	/**
	 * Read from the launching intent. 1 or 3 runs the stored video-player script once. 4 or 6
	 * installs a polling script that calls back into videoAutoClick.
	 */
	private int videoAutoClick;
	private EditPicAndTextDialog editPicAndTextDialog;
	
	WebChromeClient webChromeClient = new WebChromeClient() {

		// Per-load flags that keep each injected script from being sent again on every progress
		// tick.
		boolean hasLoadJs = false;
		boolean hasLoadADJs = false;// 注入清除广告的js
		boolean hasLoadCatchJs = false;

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Any earlier pending callback is answered with null first, so each callback the
			// WebView hands out gets exactly one reply.
			boolean ret = true;
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
			uploadMessage = filePathCallback;
			Intent intent = fileChooserParams.createIntent();
			try {
				startActivityForResult(intent, REQUEST_SELECT_FILE);
			} catch (ActivityNotFoundException e) {
				// Cleared on failure so onActivityResult will not later deliver to a chooser that
				// never opened.
				uploadMessage = null;
				Toast.makeText(context, "Cannot open file chooser", Toast.LENGTH_LONG).show();
				ret = false;
			}
			return ret;
		}

		// For Android < 3.0
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// These single-URI variants store the callback in mUploadMessage, which
			// onActivityResult answers before Lollipop.
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_SELECT_FILE);
		}

		// For Android 3.0+
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_SELECT_FILE);
		}

		// For Android 4.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_SELECT_FILE);
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// The bar width scales linearly with progress. For example, a screen 1080 px wide
			// gives scale 1080/100 = 10, so progress 45 sets the width to 450 px.
			DisplayMetrics metric = new DisplayMetrics();
			((QuizUpBaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度
			int scale = width / 100;
			ViewGroup.LayoutParams params = mProgress.getLayoutParams();
			params.width = scale * newProgress;// 更新view的长度
			mProgress.setLayoutParams(params);// 应用
			// Falling below 90 re-arms the injection for the next page load.
			if (newProgress < 90) {
				hasLoadJs = false;
			}
			// Runs once per load cycle, at the first progress value of 90 or more.
			if (!hasLoadJs && newProgress >= 90) {
				hasLoadJs = true;
				// 豆瓣的处理
				mWebView.loadUrl("javascript:var local=window.location.host;console.log(local);"
						+ "if(local==\"movie.douban.com\"||local==\"book.douban.com\"){var aArray=document.getElementsByClassName(\"ck-initem\");console.log(aArray);for(var i=0;i<aArray.length;i++){if(aArray[i]==null||aArray[i].childNodes[1]==null){continue}console.log(aArray[i].childNodes[1]);var link=aArray[i].childNodes[1].getAttribute(\"href\");console.log(link);aArray[i].setAttribute(\"onclick\",\"javascript:;window.location.href='\"+link+\"'\");aArray[i].childNodes[1].className=\"\";console.log(\"over..one\")}}console.log(\"over.....\");");
				// Re-arming here lets the ad-cleaning script run again on the next update above
				// 10.
				hasLoadADJs = false;
				if (videoAutoClick == 1 || videoAutoClick == 3) {
					// 视频自动播放过来的
					videoAutoClick = 0;
					if(BasicDataManager.getAppTools(context) != null && !TextUtils.isEmpty(BasicDataManager.getAppTools(context).getVideoPlayerJs())){
						mWebView.loadUrl(BasicDataManager.getAppTools(context).getVideoPlayerJs());
					}
				} else if (videoAutoClick == 4|| videoAutoClick ==6) {
					// 优酷手动播放过来的
					mWebView.loadUrl("javascript:void ((function(){var a=setInterval(\"if (window.getComputedStyle(document.getElementsByClassName('x-video-poster')[0], null).display == 'block' && document.getElementsByClassName('x-video-poster')[0].getElementsByTagName('img')[0].getAttribute('src') != '' ) {window.getImageData.videoAutoClick()}\",1000)}()));");
				}
			}
			// 清除广告的js
			if (newProgress > 10 && !hasLoadADJs) {
				// Set before the tools check, so a missing tools object skips ad cleaning for this
				// cycle too.
				hasLoadADJs = true;
				if (BasicDataManager.getAppTools(context) != null) {
					mWebView.loadUrl(BasicDataManager.getAppTools(context).getCleanAdsJs());
				}
			}

			// At 100% the bar hides and setViewStyle re-enables the confirm button. For startTag
			// 1401 the capture script is fired without a tap.
			if (newProgress == 100) {
				mProgress.setVisibility(View.GONE);
				setViewStyle(true);
				if (startTag == 1401 && mWebView.getVisibility() == View.VISIBLE) {
					mWebView.loadUrl(captureJs);
				}
			} else {
				mProgress.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);

		}

		public void onShowCustomView(View view, CustomViewCallback callback) {
			((QuizUpBaseActivity) context).setRequestedOrientation(0);
			mWebView.setVisibility(View.INVISIBLE);
			// Only one custom view is kept; a second request while one is showing is dismissed at
			// once through its callback.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
				((QuizUpBaseActivity) context).hideActionBar();
				if (!fromList) {
					buttomLayout.setVisibility(View.GONE);
					topLayout.setVisibility(View.GONE);
				}

			}
		}

		public void onHideCustomView() {
			// Ignores calls when no custom view is shown, so hideCustomView is harmless outside
			// full screen.
			if (xCustomView == null)
				return;
			((QuizUpBaseActivity) context).setRequestedOrientation(1);
			xCustomView.setVisibility(View.GONE);
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// The WebView is told the view is gone only after it has been removed from the
			// container.
			xCustomViewCallback.onCustomViewHidden();
			mWebView.setVisibility(View.VISIBLE);
			if (fromList) {
				((QuizUpBaseActivity) context).showActionBar();
			} else {
				((QuizUpBaseActivity) context).hideActionBar();
			}
			if (!fromList) {
				buttomLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page title replaces the header title unless firstSetForwardTitle is set.
			if (!firstSetForwardTitle) {
				setTitle(title);
			}
		}
	};
	/**
	 * Request code shared by both chooser paths and matched in onActivityResult.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	public ValueCallback<Uri[]> uploadMessage;
	private ValueCallback<Uri> mUploadMessage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchUrl = getBundle().getString("url");
		searchContent = getBundle().getString("search_content");
		startTag = getBundle().getInt("start_activity_tag");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; FragmentView is kept because later methods look up views
		// through it.
		FragmentView = inflater.inflate(R.layout.link_share_webview_activity_layout, null);
		context = getActivity();
		ButterKnife.bind(this, FragmentView);
		btm.setOnClickListener(this);
		// Launch extras from the host activity's intent. fromList and info must be set before
		// showView, because initBottonView reads them.
		fromList = context.getIntent().getBooleanExtra("FROM_LIST", false);
		videoAutoClick = context.getIntent().getIntExtra("videoAutoClick", 0);
		if (fromList) {
			((QuizUpBaseActivity)context).showActionBar();
			topLayout.setVisibility(View.GONE);
			setTitle(StringUtils.replaceHtmlTag(((QuizUpBaseActivity)context).getIntent().getStringExtra("title")));
			hideTwoHeaderRightLayout();
			info = (NewFriendFeedInfo) context.getIntent().getSerializableExtra("new_feed_info");
		} else {
			((QuizUpBaseActivity)context).hideActionBar();
		}
		showView();
		return FragmentView;
	}

	/**
	 * initData runs before initWebView because the first load goes through replaceUrl, which needs
	 * matchUrls, and through initUserAgent, which needs wxHeadUrl.
	 */
	private void showView() {
		initBottonView();
		initData();
		setViewStyle(!TextUtils.isEmpty(url));
		initWebView();
		// Kept so that gotoSend and the crop dialog can put result extras on the launching intent.
		intent = ((QuizUpBaseActivity)context).getIntent();
		((QuizUpBaseActivity) context).hideKeyboard();
		// The "hide_menu" extra hides both in-page bars and shows the action bar instead.
		boolean hideMenu = context.getIntent().getBooleanExtra("hide_menu", false);
		if (hideMenu) {
			((QuizUpBaseActivity)context).showActionBar();
			topLayout.setVisibility(View.GONE);
			buttomLayout.setVisibility(View.GONE);
		}
	}
	
	private void initBottonView() {
		// Both branches hide contentBottonLayout; they differ only in whether the bottom
		// navigation bar shows.
		if (!fromList || info == null) {
			buttomLayout.setVisibility(View.VISIBLE);
			contentBottonLayout.setVisibility(View.GONE);
		} else {
			// 如果是分享的文章
			buttomLayout.setVisibility(View.GONE);
			contentBottonLayout.setVisibility(View.GONE);
		}
	}
	
	private void initData() {
		// An empty query falls back to the url argument. If both are empty, url stays unset and
		// initWebView loads nothing.
		if (TextUtils.isEmpty(searchContent)) {
			searchContent = searchUrl;
		}
		if (!TextUtils.isEmpty(searchContent)) {
			if (!searchContent.toLowerCase().startsWith("http")) {
				if (searchContent.toLowerCase().startsWith("www.")) {
					searchContent = "http://" + searchContent;
				}
			}
			if (StringUtils.isUrl(searchContent)) {
				url = searchContent;
			} else {
				// Text that is not a URL is appended to the search base and encoded into a search
				// URL.
				url = StringUtils.encodeUrl(searchUrl + searchContent);
			}
		}
		// 获取js代码
		AppToolsInfo tools = BasicDataManager.getAppTools(context);
		// getAppTools gives an empty AppToolsInfo, not null, before the tools were first fetched.
		if (tools == null || tools.getMatchUrlList() == null) {
			// onResponseSucceed later fills captureJs, matchUrls and wxHeadUrl from the response.
			getJs();
		} else {
			captureJs = tools.getJs();
			matchUrls = Arrays.asList(tools.getMatchUrlList());
			wxHeadUrl = tools.getWxHeadUrl();
		}
	}
	
	private void getJs() {
		AuthorizedRequest req = new AuthorizedRequest(context, "/dada/app/tools");
		doRequest(req, AppToolsInfo.class);
	}

	private void refreshViewSatus() {
		// Runs on every page start and finish, so the address bar and the back/forward icons
		// follow the WebView history.
		setHeadContentUrl(mWebView.getUrl());
		if (mWebView.canGoBack()) {
			mRetreatIV.setImageResource(R.drawable.icon_link_browser_retreat_activation);
		} else {
			mRetreatIV.setImageResource(R.drawable.icon_link_browser_retreat);
		}
		if (mWebView.canGoForward()) {
			mAdvanceIV.setImageResource(R.drawable.icon_link_browser_advance_activation);
		} else {
			mAdvanceIV.setImageResource(R.drawable.icon_link_browser_advance);
		}
	}
	
	private void setHeadContentUrl(String strUrl) {
		if (!TextUtils.isEmpty(strUrl)) {
			mEditText.setText(strUrl);
		}
	}

	private void initWebView() {
		setHeadContentUrl(url);
		// Looked up again from the inflated view, replacing the bound reference.
		mWebView = (WebView) FragmentView.findViewById(R.id.webview_webview);
		// 设置选项
		WebSettings webSettings = mWebView.getSettings();
		// Appends the app tag and version to the default agent. getWxUserAgent later relies on
		// this last ";" segment.
		originalUserAgent = webSettings.getUserAgentString() + ";juyouqu " + AppConfigs.appVersion;
		webSettings.setUserAgentString(originalUserAgent);
		mWebView.setDrawingCacheEnabled(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			mWebView.setWebContentsDebuggingEnabled(true);
		}
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(true);
		// 设置支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用localStorage 和 sessionStorage
		webSettings.setDomStorageEnabled(true);
		
		// Cached copies are used even when stale. clearCache below empties the cache first, so the
		// first load still goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// 暴露java接口给js调用
		mWebView.addJavascriptInterface(this, "getImageData");
		mWebView.clearCache(true);
		if (!TextUtils.isEmpty(url)) {
			// The user agent must be chosen before loadUrl so the first request carries the right
			// one.
			initUserAgent(url);
			mWebView.loadUrl(replaceUrl(url));
		}
		// 设置焦点
		mWebView.requestFocus();
		// 设置Web视图
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs that StringUtils.isUrl accepts are rewritten, get a user agent chosen for
				// their host, are loaded and are shown in the address bar.
				if (StringUtils.isUrl(url)) {
					// 替换拼接url
					String strNewUrl = replaceUrl(url);
					initUserAgent(strNewUrl);
					view.loadUrl(strNewUrl);
					if (!TextUtils.isEmpty(strNewUrl)) {
						setHeadContentUrl(strNewUrl);
					}
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				refreshViewSatus();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				refreshViewSatus();
				super.onPageFinished(view, url);
			}

		});
		mWebView.setWebChromeClient(webChromeClient);
	}
	
	private void initUserAgent(String url) {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(wxHeadUrl)) {
			List<String> list = Arrays.asList(TextUtils.split(wxHeadUrl, ","));
			if (list != null && list.size() > 0) {
				String website = "";
				if (url.startsWith("http://")) {
					website = url.substring(7, url.indexOf("/", 7) == -1 ? url.length() : url.indexOf("/", 7));
				} else if (url.startsWith("https://")) {
					website = url.substring(8, url.indexOf("/", 8) == -1 ? url.length() : url.indexOf("/", 8));
				} else {
					if (url.indexOf("/") > -1) {
						website = url.substring(0, url.indexOf("/"));
					} else {
						website = url;
					}
				}
				if (list.contains(website)) {
					mWebView.getSettings().setUserAgentString(getWxUserAgent());
					return;
				}
			}
		}
		mWebView.getSettings().setUserAgentString(originalUserAgent);
	}
	
	/**
	 * Splits the agent on ";" and inserts an extra client token after the second-to-last segment.
	 * For example, "A;B;C" becomes "A;" + "B <token>;" + "C". The first call sees
	 * originalUserAgent, so the token goes right before the app tag. A single-segment agent gets
	 * no token.
	 */
	private String getWxUserAgent() {
		if (TextUtils.isEmpty(wxUserAgent)) {
			String[] agents = mWebView.getSettings().getUserAgentString().split(";");
			String updateUserAgent = "";
			for (int i = 0; i < agents.length; i++) {
				if (i == agents.length - 1) {
					updateUserAgent += agents[i];
				} else if (i == agents.length - 2) {
					updateUserAgent += agents[i] + " MicroMessenger/5.2.380;";
				} else {
					updateUserAgent += agents[i] + ";";
				}
			}
			wxUserAgent = updateUserAgent;
		}
		return wxUserAgent;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An empty URL does nothing. For one specific host prefix, the action bar hides in
		// landscape and shows in portrait.
		if (TextUtils.isEmpty(mWebView.getUrl())) {
		} else if (mWebView.getUrl().startsWith("http://GroupMemberActivity.youku.com")) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				((QuizUpBaseActivity)context).hideActionBar();
			} else {
				((QuizUpBaseActivity)context).showActionBar();
			}
		}
	}

	@Override
	@OnClick({R.id.head_left_cancel_tv, R.id.head_right_search_tv, R.id.retreat_iv, R.id.advance_iv, R.id.refresh_iv,R.id.confirm_btn  })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_btn:
			// Ignored while the page is hidden. Otherwise the capture script runs and confirm
			// stays disabled until setViewStyle or showCropDialog re-enables it.
			if (mWebView.getVisibility() == View.GONE) {
				return;
			}
			mWebView.loadUrl(captureJs);
			FragmentView.findViewById(R.id.confirm_btn).setEnabled(false);
			break;
		case R.id.head_left_cancel_tv:
			((QuizUpBaseActivity) context).finish();
			break;
		case R.id.head_right_search_tv:
			onSearch();
			break;
		case R.id.retreat_iv:
			onWebViewGoBack();
			break;
		case R.id.advance_iv:
			onWebViewForward();
			break;
		case R.id.refresh_iv:
			// Reloads the page's original URL after the rewrite rules and user-agent choice are
			// applied again.
			String url = replaceUrl(mWebView.getOriginalUrl());
			initUserAgent(url);
			mWebView.loadUrl(url);
			break;
		default:
			break;
		}
		// Runs after the switch, for the header bar's right button, whose id matches no case
		// above.
		if (view == getHeaderBarRightButton()) {
			ToastUtils.showToast(context, "分享框");
		}
	}
	
	private void onSearch() {
		String content = mEditText.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			((QuizUpBaseActivity) context).hideKeyboard();
			if (StringUtils.isUrl(content)) {
				url = content;
			} else {
				if (!TextUtils.isEmpty(searchUrl)) {
					url = StringUtils.encodeUrl(searchUrl + content);
				} else {
					url = "http://" + content;
				}
			}
			mWebView.loadUrl(replaceUrl(url));
		}
	}

	/**
	 * Bridge methods are called on a WebView background thread, so gotoSend is posted to the UI
	 * thread. The expected JSON has "keyword", an "image" array of objects with "src", "w" and
	 * "h", and an optional "ext". If parsing fails, earlier values stay and gotoSend still runs.
	 */
	@JavascriptInterface
	public void getImages(String dataStr) {
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			webContent = jsonObject.optString("keyword");
			imageArray = jsonObject.optJSONArray("image");
			Object obj = jsonObject.opt("ext");
			if(obj!=null){
				extraContents = obj.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		((QuizUpBaseActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gotoSend();
			}
		});
		
	}
	
	private void gotoSend() {
		// Only the first image is used. With no images, w and h stay 0 and NetWorkPath keeps any
		// earlier value.
		int w = 0,h = 0;
		if (imageArray != null && imageArray.length() > 0) {
			NetWorkPath = imageArray.optJSONObject(0).optString("src");
			w = imageArray.optJSONObject(0).optInt("w");
			h = imageArray.optJSONObject(0).optInt("h");
		} 
		// Tag 120 returns the data to the caller with result code 130. Any other tag needs a
		// listener set through setLinkFragmentDataListener.
		if(startTag==120){
			intent.putExtra("image_url", NetWorkPath);
			intent.putExtra("w", w);
			intent.putExtra("h", h);
			intent.putExtra("page_url", mWebView.getUrl());
			intent.putExtra("web_page_title", webContent);
			intent.putExtra("extra_contents",extraContents);
			intent.putExtra("videoAutoClick", videoAutoClick);
			((QuizUpBaseActivity)context).setResult(130, intent);
			((QuizUpBaseActivity)context).finish();
		}else{
			mListener.getToData(mWebView.getUrl(), NetWorkPath,w,h,extraContents,webContent);
		}
	}
	
	@JavascriptInterface
	public void videoAutoClick() {
		if (videoAutoClick == 4 || videoAutoClick == 6) {
			int x = DeviceUtils.getScreenWidth(context) / 2;
			int y = DeviceUtils.getStatusBarHeight(context) + DeviceUtils.dip2px(context, 150);
			Log.i("click", x + "----" + y);
			mWebView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_DOWN, x, y, 0));
			mWebView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_UP, x, y, 0));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 120 and 4 go to the crop dialog if one exists. Code 1000 with result 1001 passes
		// that result up and closes the activity.
		if (requestCode == 120) {
			if(editPicAndTextDialog!=null)
			editPicAndTextDialog.onActivityResult(requestCode, resultCode, data,(QuizUpBaseActivity)context);
		} else if (requestCode == 4) {
			if (editPicAndTextDialog !=null)
			editPicAndTextDialog.onActivityResult(requestCode, resultCode, data,(QuizUpBaseActivity)context);
		}else if(requestCode==1000){
			if(resultCode==1001){
				((QuizUpBaseActivity)context).setResult(1001);
				((QuizUpBaseActivity)context).finish();
			}
		}else if (requestCode == REQUEST_SELECT_FILE){
            // Null data means the chooser was cancelled. In both branches the pending callback is
            // answered exactly once and cleared.
            if(null != data) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage == null) return;
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                } else {
                    if (mUploadMessage == null) return;
                    mUploadMessage.onReceiveValue(data.getData());
                    mUploadMessage = null;
                }
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage == null) return;
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                } else {
                    if (mUploadMessage == null) return;
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }


        }
	}
	
	private void onWebViewGoBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
	}
	
	private void onWebViewForward() {
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}

	/**
	 * Back first leaves full-screen video, then steps back through WebView history, and only then
	 * closes the activity.
	 */
	public void onBackPressed() {
		if(inCustomView()){
			hideCustomView();
		}else if (mWebView.canGoBack()) {
			onWebViewGoBack();
		}else{
			((QuizUpBaseActivity)context).finish();
		} 
	}
	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
		// pauseTimers and resumeTimers act on every WebView in the process, so pause and resume
		// are paired with the lifecycle.
		mWebView.resumeTimers();
	}
	
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// The explicit portrait request follows the chrome client's own orientation change.
		webChromeClient.onHideCustomView();
		((QuizUpBaseActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onResponseSucceed(Response<AppToolsInfo> result) {
		// Stores the tools for later use and fills the same fields as initData. If getMatchUrlList
		// is null, Arrays.asList throws, captureJs stays set and wxHeadUrl is not updated.
		if (result != null && !TextUtils.isEmpty(result.dataJson)) {
			try {
				BasicDataManager.saveAppTools(context, result.data);
				captureJs = result.data.getJs();
				matchUrls = Arrays.asList(result.data.getMatchUrlList());
				wxHeadUrl = result.data.getWxHeadUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
		mWebView.pauseTimers();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The WebView is detached from its LinearLayout parent and blanked before destroy, so no
		// page keeps running. mWebView is null afterwards.
		video_fullView.removeAllViews();
		LinearLayout layout = (LinearLayout) mWebView.getParent();
		layout.removeView(mWebView);
		mWebView.loadUrl("about:blank");
		mWebView.stopLoading();
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
		mWebView.destroy();
		mWebView = null;
		
	}
	
	/**替换URL*/
	private String replaceUrl(String oldUrl) {
		String s = oldUrl;
		if (!TextUtils.isEmpty(oldUrl)) {
			String w = "";
			if (matchUrls != null && matchUrls.size() > 0) {
				for (MatchUrlInfo info : matchUrls) {
					Pattern p = Pattern.compile(info.matchReg, Pattern.DOTALL);
					Matcher m = p.matcher(oldUrl);
					if (m.find()) {
						w = m.group(1);
						String toUrl = info.toUrl;
						if (!TextUtils.isEmpty(toUrl)) {
							if (toUrl.contains("$(1)")) {
								s = toUrl.replace("$(1)", w);
								try {
									s = URLDecoder.decode(s, "utf-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
					}
				}
			}
		}
		return s;
	}
	
	/** 跳转网页 */
	private void gotoWebPage(String url) {
		Intent intent = new Intent((QuizUpBaseActivity)context, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	private void setViewStyle(boolean isWeb) {
		// Re-enables confirm and shows the WebView whatever the argument.
		btm.setEnabled(true);
		mWebView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public String getTitle(Context ctx) {
		return null;
	}
	
	/**
	 * 捕捉当前的WebView并转换成图片
	 */
	private void saveWebPageToBitmap() {
		// The old cache is dropped so the capture reflects the current page. The drawing cache was
		// enabled in initWebView.
		mWebView.destroyDrawingCache(); //撤销缓存
		mWebView.buildDrawingCache();// 创建绘图缓存
		Bitmap bitmap = mWebView.getDrawingCache();
		// 图片放在本地资源的缓存中
		File webPagePicFile = new File(ImageCacheManager.getInstance(context).getCapturedPicturePath()
				, ImageCacheManager.getInstance(context).getCapturedPictureName());
		if (!webPagePicFile.getParentFile().exists() || !webPagePicFile.getParentFile().isDirectory()) {
			webPagePicFile.getParentFile().mkdirs();
		}
		// If creating the file fails, the method returns and webBitmapPath keeps its earlier
		// value.
		if (!webPagePicFile.exists()) {
			try {
				webPagePicFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		if (bitmap != null) {
			try {
				OutputStream os = new FileOutputStream(webPagePicFile);
				// Writes a JPEG at quality 80 over the cache file. webBitmapPath is updated only
				// when the write succeeds.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
				os.close();
				webBitmapPath = webPagePicFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**显示图片和内容*/
	public EditPicAndTextDialog showCropDialog() {
		// Re-enables confirm and takes a fresh page capture before the dialog shows it.
		FragmentView.findViewById(R.id.confirm_btn).setEnabled(true);
		saveWebPageToBitmap();
		String displayImag = webBitmapPath;
		editPicAndTextDialog = new EditPicAndTextDialog((QuizUpBaseActivity)context);
		editPicAndTextDialog
			.setImage(imageArray, displayImag, webBitmapPath)
			.setContent(webContent)
			.setLeftText("重选")//返回
			.setRightText("完成")//完成
			.setLeftBtnClickeventListener(new View.OnClickListener() {//取消事件
				@Override
				public void onClick(View v) {
				}
			}).setRightBtnClickeventListener(new EditPicAndTextDialog.ComfirmClickListener() {//确定事件
				@Override
				public void onClick(EditText editText, String imagePath, int w, int h) {
					// Tag 120 returns the capture to the caller with code 130. Tag 140 starts
					// SendContentActivity with request code 1000 and then finishes this activity.
					// Other tags do nothing.
					if(startTag==120){
						intent.putExtra("image_url", webBitmapPath);
						intent.putExtra("w", w);
						intent.putExtra("h", h);
						intent.putExtra("page_url", mWebView.getUrl());
						intent.putExtra("web_page_title", "");
						intent.putExtra("extra_contents",extraContents);
						intent.putExtra("videoAutoClick", videoAutoClick);
						getActivity().setResult(130, intent);
						getActivity().finish();
					}else if(startTag==140){
						// A new intent replaces the launching one, so later result extras no
						// longer go to the caller's intent.
						intent = new Intent();
						intent.setClass(context, SendContentActivity.class);
						intent.putExtra("page_url", mWebView.getUrl());
						intent.putExtra("topic", topic);
						intent.putExtra("web_page_title", "");
						intent.putExtra("image_url", webBitmapPath);
						intent.putExtra("local_web_image_url", "");
						intent.putExtra("w", w);
						intent.putExtra("h", h);
						intent.putExtra("extra_contents",extraContents);
						intent.putExtra("videoAutoClick", videoAutoClick);
						intent.putExtra("start_activity_tag", 140);
						startActivityForResult(intent, 1000);
						getActivity().finish();
					}
				}
			}).show();
		return editPicAndTextDialog;
	}
	
	public void setTopic(Topic mTopic){
		this.topic = mTopic;
	}
	
	/**
	 * Required before gotoSend runs with any startTag other than 120.
	 */
	public void setLinkFragmentDataListener(SendContentActivity.LinkFragmentDataListener mListener) {
		this.mListener = mListener;
	}
}
