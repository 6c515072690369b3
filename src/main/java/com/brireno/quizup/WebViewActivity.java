/*
 * Shows the web page named by the "url" extra inside the app, with a progress bar, a header title
 * and, when asked for, a share button that posts the page using a BannerShare extra. Page scripts
 * reach the app through the "dada" JavaScript bridge. A router callback lets the app download and
 * play question music, and the page learns of start, failure and completion through javascript:
 * URLs. The media player and the background music take turns so only one plays at a time. The
 * router callback is registered in onCreate and removed in onDestroy.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.app.QuizUpRouter;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.BannerShare;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.fragment.DialogShareFragment;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.util.AppConfigs;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends QuizUpBaseActivity<Void> {

	private final Logger LOG = Logger.getLogger(WebViewActivity.class);

	WebView mWebView;

	/**
	 * Created on the main thread; bridge methods, which the WebView calls on another thread, post
	 * their work here.
	 */
	private Handler mHandler = new Handler();

	private String url = null;

	private String title = "";

	private boolean isNeedShare = false;

	private BannerShare mBannerShare = null;

	MediaRecorderAndPlayUtil mMediaPlay;

	View mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.webview);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// 0 means no sharing and 1 means sharing; any other value leaves sharing off.
		int shareFlag = getIntent().getIntExtra("shareFlag",0);

		mProgress = findViewById(R.id.progress);
		LOG.d("shareFlag="+shareFlag);
		if(shareFlag==0){
			isNeedShare = false;
		}else if(shareFlag==1){
			isNeedShare = true;
			// If reading or casting the share extra fails, the error is swallowed and mBannerShare
			// stays null, which keeps the share button hidden below.
			try{
				mBannerShare = (BannerShare) getIntent().getSerializableExtra("share");
			}catch (Exception e){
			}
		}
		if(mBannerShare==null){
			LOG.d("mBannerShare==null");
		}
		// finish only schedules closing, so the rest of onCreate still runs.
		if (TextUtils.isEmpty(url)) {

			finish();

		}

		mWebView = (WebView) this.findViewById(R.id.webview_webview);
		WebSettings webSettings=mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String originalUserAgent = webSettings.getUserAgentString();
		
		//给UserAgent后面追加我们自己的信息，包括版本号
		webSettings.setUserAgentString(originalUserAgent + ";dada " +AppConfigs.appVersion);
		// Page scripts call JsInterfaceAction's annotated methods through the global object named
		// dada.
		mWebView.addJavascriptInterface(new JsInterfaceAction(), "dada");
		mWebView.loadUrl(url);
		mWebView.requestFocus();
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	Log.d("WebViewActivity", url);
            	super.onPageStarted(view, url, favicon);
            }
            

        });
		mWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels;  // 屏幕宽度（像素）
				int progressUnit = width/100;
				ViewGroup.LayoutParams params = mProgress.getLayoutParams();
				params.width = (progressUnit*newProgress);
				mProgress.setLayoutParams(params);
				if(newProgress==100){
					mProgress.setVisibility(View.GONE);
				}else{
					mProgress.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		// Cleared in onDestroy so the router singleton stops calling into a destroyed activity.
		QuizUpRouter.getInstance().setWebViewJavascriptCallBack(callback);

		mMediaPlay = MediaRecorderAndPlayUtil.getInstance(this);

		mMediaPlay.setStateChangListener(mediaPlayStateChangListener);
		setTitle(title);
		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		// The share button appears only when the flag and a share object are both present. The
		// picture is pre-downloaded so share() may find it through the image cache.
		if(isNeedShare&&mBannerShare!=null){
			setHeaderBarRightButtonImage(R.drawable.btn_headerbar_share);
			LOG.d("mBannerShare.title"+mBannerShare.title);
			LOG.d("mBannerShare.content"+mBannerShare.content);
			LOG.d("mBannerShare.picName"+mBannerShare.picName);
			List<String> uriList = new ArrayList<String>();
			uriList.add(ImageUtils.getFullUrl(mBannerShare.picName));
			ImageUtils.preDownloadImage(uriList,null,this);
		}else{
			setHeaderBarRightButtonImage(-1);
		}

	}

	@Override
	public void onBackPressed() {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				this.setResult(RESULT_OK, getIntent());
				finish();
			}
	}

	@Override
	protected void onStop() {
		// Leaving the screen ends playback and tells the page through playComplete.
		super.onStop();
		mWebView.loadUrl("javascript:playComplete()");
		mMediaPlay.stopPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QuizUpRouter.getInstance().setWebViewJavascriptCallBack(null);
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		boolean ret = false;
		if(v.getId() == R.id.header_bar_btn_right_button&&isNeedShare&&mBannerShare!=null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			DialogShareFragment mShareFragment = new DialogShareFragment();
			mShareFragment.setTitle(getResources().getString(R.string.share));
			mShareFragment.setOnShareActionCallback(new DialogShareFragment.OnShareActionCallback() {

				@Override
				public void onFillingShareData(int shareWay) {
					share(shareWay);
				}
			});
			mShareFragment.show(ft, "dialog");
		}
		return ret;
	}

	/**
	 * 处理分享逻辑
	 *
	 * @param shareWay
	 */
	void share(int shareWay) {
		// shareWay 0 and 1 send a WeChat web-page message to a chat or to the timeline. 2 and 3
		// call shareToQqOrZone with true and false, 4 goes to Weibo, and any other value does
		// nothing. A missing title or content falls back to the app name, and each way uses its
		// own request code, 32 to 36.
		if (mBannerShare != null) {
			String appName = getResources().getString(R.string.app_name);
			if (shareWay == 0 || shareWay == 1) {
				WXMediaMessage msg = new WXMediaMessage();
				WXWebpageObject webObj = new WXWebpageObject();
				webObj.webpageUrl = url;
				msg.mediaObject = webObj;
				if (TextUtils.isEmpty(mBannerShare.title)) {
					msg.title = appName;
				} else {
					msg.title = mBannerShare.title;
				}
				if (TextUtils.isEmpty(mBannerShare.content)) {
					msg.description = appName;
				} else {
					msg.description = mBannerShare.content;
				}

				// The cached share picture becomes thumbData; without it, the app logo is set as
				// the thumbnail instead.
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(mBannerShare.picName)) {
					// 缩略图
					ImageUtils imagetas = new ImageUtils();
					CacheBitmap cacheBitmap = imagetas.getCacheBitmap(this, mBannerShare.picName);
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap();
						msg.thumbData = ImageUtils.getBitmapBytes(bitmap);
					}
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
					msg.setThumbImage(bitmap);
				}
				if (shareWay == 0) {
					ShareManager.shareToWechat(this, 32, msg);
				} else if (shareWay == 1) {
					ShareManager.shareToWechatTimeline(this, 33, msg);
				}
			} else if (shareWay == 2 || shareWay == 3) {
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				if (!TextUtils.isEmpty(mBannerShare.title)) {
					params.putString("title", mBannerShare.title);
				} else {
					params.putString("title", appName);
				}
				params.putString("targetUrl", url);
				if (!TextUtils.isEmpty(mBannerShare.picName)) {
					params.putString("imageUrl", ImageUtils.getFullUrl(mBannerShare.picName));
				} else {
					params.putString("imageUrl", "http://www.quiz-app.example/weixin/images/logo/logo90.png");
				}
				if (!TextUtils.isEmpty(mBannerShare.content)) {
					params.putString("summary", mBannerShare.content);
				} else {
					params.putString("summary", appName);
				}
				if (shareWay == 2) {
					ShareManager.shareToQqOrZone(WebViewActivity.this, true, 34, params);
				} else if (shareWay == 3) {
					ShareManager.shareToQqOrZone(WebViewActivity.this, false, 35, params);
				}
			} else if (shareWay == 4) {
				String sinaTitle = "";
				String sinaContent = "";
				if (!TextUtils.isEmpty(mBannerShare.title)) {
					sinaTitle = mBannerShare.title;
				}
				if (!TextUtils.isEmpty(mBannerShare.content)) {
					sinaContent = mBannerShare.content;
				}
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(mBannerShare.picName)) {
					// 缩略图
					ImageUtils imagetas = new ImageUtils();
					CacheBitmap cacheBitmap = imagetas.getCacheBitmap(this, mBannerShare.picName);
					if (cacheBitmap != null) {
						bitmap = cacheBitmap.getBitmap();
					}
				}
				if (bitmap == null) {
					BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
					bitmap = bd.getBitmap();
				}
				// The text takes the form #app# #title# : content, and the page URL is appended
				// after a space.
				String content = "#" + appName + "# " + "#" + sinaTitle + "# " + ": " + sinaContent;
				// The URL counts as half its length toward a 140 limit. A 60-character URL counts
				// as 30, so content of 125 characters is cut to 110. A URL of 280 or more
				// characters gives a non-positive limit, and nothing is cut.
				int urlLength = url.length() / 2;
				if (content.length() + urlLength > 140) {
					final int length = 140 - urlLength;
					if (length > 0) {
						content = content.substring(0, length);
					}
				}
				ShareManager.jump2ShareToWeibo(this, appName, content + " " + url, bitmap, "", 36);
			}
		}
	}

	/**
	 * Hands any download link to whatever app handles ACTION_VIEW for it, instead of downloading
	 * inside the page.
	 */
	class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	/**
	 * Methods here run on a WebView background thread, so each posts its UI work to mHandler.
	 */
	public class JsInterfaceAction {
		@JavascriptInterface
		public void clickOnAndroid(){
			// Answers the page by calling its wave() function.
			mHandler.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:wave()");
				}
			});
		}

		@JavascriptInterface
		public void jumpTo(final String dadaUrl){
			LOG.d("jumpTo:"+dadaUrl);
			if(!TextUtils.isEmpty(dadaUrl)){
				mHandler.post(new Runnable() {
					public void run() {
						// Only a page on the start page's host may route inside the app.
						String startHost = Uri.parse(url).getHost();
						String pageUrl = mWebView.getUrl();
						if (startHost != null && pageUrl != null && startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
							QuizUpRouter.getInstance().routeTo(WebViewActivity.this,dadaUrl);
						}
					}
				});
			}
		}
	}

	QuizUpRouter.WebViewJavascriptCallBack callback = new QuizUpRouter.WebViewJavascriptCallBack() {
		@Override
		public void onStopPlay(QuestionModel questionModel) {
			mMediaPlay.stopPlayer();
			SoundMusicManager.getInstance(WebViewActivity.this).playBackgroundMusic();
		}

		@Override
		public void onPlayMusic(final QuestionModel questionModel) {
			// Starts the music download on the UI thread; listener reports the result.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DownloadMusicUtil.getInstance().startDownloadMusic(questionModel,listener);
				}
			});
		}
	};

	DownloadMusicUtil.DownloadMusicTaskListener listener = new DownloadMusicUtil.DownloadMusicTaskListener(){

		@Override
		public void onSuccess(QuestionModel model, String musicPath) {
			mWebView.loadUrl("javascript:startPlay()");

			SoundMusicManager.getInstance(WebViewActivity.this).pauseBackgroundMusic();
			mMediaPlay.startPlayer(DownloadMusicUtil.getInstance().getMusicPathFromLocalCache(model.qidStr));
		}

		@Override
		public void onProgress(QuestionModel model, int progress) {
		}

		@Override
		public void onFial(QuestionModel model) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:downloadFail()");
				}
			});
		}
	};

	MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener mediaPlayStateChangListener = new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener(){
		@Override
		public void onStopRecorderError() {

		}

		@Override
		public void onPlayCompletion() {
			mWebView.loadUrl("javascript:playComplete()");

			SoundMusicManager.getInstance(WebViewActivity.this).playBackgroundMusic();
		}

		@Override
		public void onInitRecorderError() {

		}

		@Override
		public void onInitPlayError() {

		}
	};
}
