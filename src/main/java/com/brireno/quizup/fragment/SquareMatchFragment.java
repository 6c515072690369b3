/*
 * Shows the page from ServerUrls.getMatchUrl, built from the current user's uidStr, in a WebView
 * and links it to native audio playback. Page scripts call the "dada" interface object, and link
 * navigation is sent to WebViewActivity. Play and stop requests reach this fragment through the
 * QuizUpRouter callback, which is set in onCreateView and cleared in onDestroy. To play, the
 * question's music is downloaded, background music is paused and the player starts. Progress goes
 * back to the page as javascript: URLs calling startPlay, downloadFail and playComplete.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpRouter;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.util.AppConfigs;

public class SquareMatchFragment extends QuizUpBaseFragment<Void> {

    private WebView mWebView;

    private Logger LOG = Logger.getLogger(SquareMatchFragment.class);

    /**
     * The Handler is bound to the thread that builds the fragment. JavascriptInterface methods run
     * on a WebView worker thread, so they post through this handler before touching the WebView.
     */
    private Handler mHandler = new Handler();

    private String url = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_match_main_layout, null);
        
        // mProgress must be set before the chrome client below resizes it.
        mProgress = view.findViewById(R.id.progress);
        url = ServerUrls.getMatchUrl(BasicDataManager.getMineUserInfo(getActivity()).uidStr);
        mWebView = (WebView) view.findViewById(R.id.webview_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        String userAgent = webSettings.getUserAgentString();
        // The default user agent gets ";dada " and the app version appended.
        webSettings.setUserAgentString(userAgent + ";dada "+AppConfigs.appVersion);
        // The page reaches JsInterfaceAction as the global "dada"; only its @JavascriptInterface
        // methods can be called from script.
        mWebView.addJavascriptInterface(new JsInterfaceAction(), "dada");
        mWebView.loadUrl(url);
        mWebView.requestFocus();//触摸焦点起作用
        mWebView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivityFromFragment(SquareMatchFragment.this, intent, 118);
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
                // After the fragment detaches there is no activity for screen metrics, so the bar
                // is left as it is.
                if (getActivity() == null) {
                    super.onProgressChanged(view, newProgress);
                    return;
                }
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;// 手机屏幕宽度
                
                // The bar width is the screen width divided by 100, times the progress. For a 1080
                // px screen, unit is 10, so 45 percent gives 450 px. Integer division drops the
                // remainder, and at 100 the bar is hidden anyway.
                int unit = screenWidth/100;
                ViewGroup.LayoutParams params = mProgress.getLayoutParams();
                params.width = unit*newProgress;
                mProgress.setLayoutParams(params);
                if (newProgress == 100){
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        
        // The router holds this callback until onDestroy sets it to null.
        QuizUpRouter.getInstance().setWebViewJavascriptCallBack(callback);
        mMediaPlay = MediaRecorderAndPlayUtil.getInstance(getActivity());
        // The player comes from getInstance, and its state listener sends completion back to the
        // page.
        mMediaPlay.setStateChangListener(mediaPlayStateChangListener);
        
        return view;
    }

    public class JsInterfaceAction {

        @JavascriptInterface
        public void clickOnAndroid() {
            // The page's wave() function is called from the handler's thread, not the JavaScript
            // bridge thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:wave()");
                }
            });
        }

        @JavascriptInterface
        public void jumpTo(final String url) {
            LOG.d("jumpTo:" + url);
            // Null or empty URLs are ignored. Unlike link navigation, this opens WebViewActivity
            // without a request code.
            if (!TextUtils.isEmpty(url)) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent =  new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public String getTitle(Context ctx) {
        return null;
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }
    QuizUpRouter.WebViewJavascriptCallBack callback = new QuizUpRouter.WebViewJavascriptCallBack() {
        
        @Override
        public void onStopPlay(QuestionModel questionId) {
            // The question argument is not used; stopping always resumes background music.
            mMediaPlay.stopPlayer();
            SoundMusicManager.getInstance(getActivity()).playBackgroundMusic();
        }
        
        @Override
        public void onPlayMusic(final QuestionModel question) {
            // The download starts on the UI thread, and its result comes back through the listener
            // below.
            getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    DownloadMusicUtil.getInstance().startDownloadMusic(question, listener);
                    
                }
            });
            
        }
    };
    
    DownloadMusicUtil.DownloadMusicTaskListener listener = new DownloadMusicUtil.DownloadMusicTaskListener() {
        
        @Override
        public void onSuccess(QuestionModel task, String musicPath) {
            // The page is told playback starts, then background music pauses and the player opens
            // the cached file found by the question's qidStr.
            mWebView.loadUrl("javascript:startPlay()");
            SoundMusicManager.getInstance(getActivity()).pauseBackgroundMusic();
            mMediaPlay.startPlayer(DownloadMusicUtil.getInstance().getMusicPathFromLocalCache(task.qidStr));
        }
        
        @Override
        public void onProgress(QuestionModel task, int percent) {
            
        }
        
        @Override
        public void onFial(QuestionModel task) {
            // The failure is sent to the page's downloadFail() on the UI thread, since the
            // download may report from another thread.
            getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:downloadFail()");
                }
            });
            
        }
    };
    
    
    MediaRecorderAndPlayUtil mMediaPlay;
    
    MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener mediaPlayStateChangListener = new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {
        
        @Override
        public void onStopRecorderError() {
            
        }
        
        @Override
        public void onPlayCompletion() {
            // After normal playback ends, the page is told and background music resumes.
            mWebView.loadUrl("javascript:playComplete()");
            SoundMusicManager.getInstance(getActivity()).playBackgroundMusic();
        }
        
        @Override
        public void onInitRecorderError() {
            
        }
        
        
        @Override
        public void onInitPlayError() {
            
        }
    };
    
    
    @Override
    public void onStop() {
        // Leaving the screen tells the page playback ended and stops the player, but background
        // music is not resumed here.
        super.onStop();
        mWebView.loadUrl("javascript:playComplete()");
        mMediaPlay.stopPlayer();
    }
    
    public boolean onBackPressed() {
        // Back first steps through the WebView's history and returns false while it can go back.
        // True tells SquareFragment's caller that this page did not consume the press.
        if(mWebView.canGoBack()){
            mWebView.goBack();
            return false;
        }else{
            return true;
        }
    }
    View mProgress;
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the router callback stops later play or stop requests from reaching this
        // destroyed fragment.
        QuizUpRouter.getInstance().setWebViewJavascriptCallBack(null);
    }

}
