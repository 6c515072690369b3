/*
 * Base activity for the app's screens that builds a custom header bar inside the ActionBarSherlock
 * action bar, tracks request loading state, and tints the status bar. onCreate inflates the
 * header, wires its buttons and two optional side layouts to overridable left/right click hooks,
 * and fixes the ServerInfo that requests use. The parent's request lifecycle callbacks drive a
 * header spinner and a centered LoadingFragment. A requested-loading flag lets a dialog asked for
 * while paused be shown again on the next onResume. onResume/onPause report pages to Umeng and
 * start, stop or pause background music, while the status-bar methods share cached root view,
 * color and flag fields so repeated calls don't stack padding.
 */
package com.brireno.quizup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.facebook.drawee.view.DraweeView;
import com.brireno.NetworkRequestBaseActivity;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.HeaderBarAction;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.chat.ServiceManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.LoadingFragment;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.UmengConstants;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.util.AppConfigs;
import com.brireno.util.DeviceUtils;
import com.brireno.util.SystemConfigs;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public abstract class QuizUpBaseActivity<T> extends NetworkRequestBaseActivity<T>
                                    implements HeaderBarAction, IWeiboHandler.Response{

    /**
     * One logger shared by every instance of every subclass.
     */
    static Logger LOG = Logger.getLogger(QuizUpBaseActivity.class);

    /**
     * When true, beforeRequestStart also shows the centered LoadingFragment; off by default.
     */
    protected boolean isShowLoadingInCenter = false;

    /**
     * When true (the default), beforeRequestStart shows the header spinner; when false it
     * explicitly hides it at each request start.
     */
    protected boolean isShowLoadingInHeaderBar = true;

    /**
     * Checked once in onCreate to decide whether the header views are built; the header setters
     * below dereference those views, so they rely on it being true at that point.
     */
    private boolean showActionBar = true;

    /**
     * Non-null only while a loading dialog is actually on screen; showLoadingFragment's null check
     * keeps a second one from being stacked.
     */
    protected LoadingFragment mLoadingFragment;

    /**
     * Records that a loading dialog was asked for, whether or not it could be shown yet; onPause
     * preserves it so onResume can show it again.
     */
    private boolean mLoadingRequested;

    private Button mRightButton;

    private Button mLeftButton;

    /**
     * Custom view inflated by setHeaderBarCenterView; it and mTitleView are shown alternately,
     * never both.
     */
    protected View mHeaderCenterView;

    /**
     * The inflated header_bar custom view, root of all the header widgets found in onCreate.
     */
    protected RelativeLayout mActionView;

    /**
     * Optional side layouts, hidden at creation; their clicks go to the same left/right hooks as
     * the header buttons.
     */
    protected LinearLayout mTwoHeaderLeftLayout;
    protected LinearLayout mTwoHeaderRightLayout;

    protected ImageView mTwoHeaderLeftIconIV;
    protected ImageView mTwoHeaderRightIconIV;
    protected TextView mTwoHeaderLeftTextTV;
    protected TextView mTwoHeaderRightTextTV;

    protected TextView mTitleView;

    protected FrameLayout mHeaderCenterLayout;

    /**
     * Header spinner toggled by showActionBarLoading; INVISIBLE rather than GONE so the header
     * layout doesn't shift.
     */
    protected ProgressBar mLoadingProgressView;

    public  Context mContext;

    protected QuizUpApplication  mApplication;

    protected ServiceManager mServiceManager;

    /**
     * True only between onResume and onPause; the fragment manager doesn't allow a DialogFragment
     * to be shown after state is saved, so showLoadingFragment waits for this.
     */
    protected boolean isActivityResumed;

    /**
     * Created lazily by processSinaWeiboResponse or getSinaWeiboManager, and replaced in
     * onRestoreInstanceState.
     */
    private SinaWeiboManager mSinaWeiboManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and action bar are created
        // with it.
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        mContext = this;

        // Hides the stock title and home icon and lets the inflated header_bar fill the whole
        // action bar width.
        if(showActionBar){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_text));
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // Inflated with no parent, so the explicit layout params passed here supply its size.
            getSupportActionBar().setCustomView(LayoutInflater.from(this).inflate(R.layout.header_bar, null), layoutParams);
            mActionView = (RelativeLayout) getSupportActionBar().getCustomView();

            mLeftButton = (Button)mActionView.findViewById(R.id.header_bar_btn_left_button);
            mRightButton = (Button)mActionView.findViewById(R.id.header_bar_btn_right_button);
            mLeftButton.setOnClickListener(mActionBarButtonClickListener);
            mRightButton.setOnClickListener(mActionBarButtonClickListener);

            mTitleView = (TextView)mActionView.findViewById(R.id.header_bar_tv_title);
            mHeaderCenterLayout = (FrameLayout)mActionView.findViewById(R.id.header_bar_lyt_content);

            mLoadingProgressView = (ProgressBar)mActionView.findViewById(R.id.header_bar_pb_loading);
            mLoadingProgressView.setVisibility(View.INVISIBLE);

            mTwoHeaderLeftLayout = (LinearLayout)mActionView.findViewById(R.id.two_header_bar_left_layout);
            mTwoHeaderLeftLayout.setVisibility(View.GONE);
            mTwoHeaderLeftLayout.setOnClickListener(mActionBarButtonClickListener);

            mTwoHeaderRightLayout = (LinearLayout)mActionView.findViewById(R.id.two_header_bar_right_layout);
            mTwoHeaderRightLayout.setVisibility(View.GONE);
            mTwoHeaderRightLayout.setOnClickListener(mActionBarButtonClickListener);

            mTwoHeaderLeftIconIV = (ImageView)mActionView.findViewById(R.id.two_header_bar_left_icon_iv);
            mTwoHeaderLeftTextTV = (TextView)mActionView.findViewById(R.id.two_header_bar_left_tv);
            mTwoHeaderRightIconIV = (ImageView)mActionView.findViewById(R.id.two_header_bar_right_icon_iv);
            mTwoHeaderRightTextTV = (TextView)mActionView.findViewById(R.id.two_header_bar_right_tv);
        }

        // Inherited flag cleared; loading feedback here comes from the header spinner and
        // LoadingFragment instead.
        isShowLoadingDialog = false;
        // Every request from this activity targets this host on port 80, returned by
        // getRequestServerInfo.
        mServerInfo = new ServerInfo("api.service.example", 80);
        mApplication = (QuizUpApplication)getApplication();
        // ServiceManager singleton obtained with the application context, not this activity.
        mServiceManager = ServiceManager.getInstance(getApplicationContext());

        // 处理新浪微博分享回调
        processSinaWeiboResponse(getIntent(), savedInstanceState);
    }


    @Override
    public void setContentView(int layoutResId) {
        // Status bar coloring needs the content root view, so it runs only after the content has
        // been set; each overload does the same.
        super.setContentView(layoutResId);
        if (autoSetStatusBarColor) {
            setNaviColor2StatusColor();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (autoSetStatusBarColor) {
            setNaviColor2StatusColor();
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if(autoSetStatusBarColor) {
            setNaviColor2StatusColor();
        }
    }

    /**
     * 处理新浪微博分享回调
     */
    private void processSinaWeiboResponse(Intent intent, Bundle savedInstanceState) {
        // Creates the manager on first use, then hands it the launch intent and saved state for
        // share-callback handling.
        if (mSinaWeiboManager == null) {
            mSinaWeiboManager = new SinaWeiboManager(this);
        }
        if (mSinaWeiboManager != null && intent != null) {
            mSinaWeiboManager.onSavedInstanceState(intent, savedInstanceState);
        }
    }

    /**
     * The status bar is re-applied because setStatusBarColor sets fitsSystemWindows by whether the
     * action bar is showing.
     */
    public void hideActionBar(){
        showActionBar = false;
        if(null != getSupportActionBar())
            getSupportActionBar().hide();

        if(autoSetStatusBarColor){
            setNaviColor2StatusColor();
        }
    }

    public void showActionBar(){
        showActionBar = true;
        if(null != getSupportActionBar())
            getSupportActionBar().show();

        if(autoSetStatusBarColor){
            setNaviColor2StatusColor();
        }
    }

    /**
     * Three cases: -1 hides the button, 0 clears its drawable but leaves visibility alone, and any
     * other id becomes the right-side drawable and shows the button.
     */
    public void setHeaderBarRightButtonImage(int imgResId) {
        if(imgResId == -1){
            mRightButton.setVisibility(View.INVISIBLE);
        } else if(imgResId == 0){
            mRightButton.setCompoundDrawables(null, null, null, null);
        }else if(imgResId != 0){
            Drawable img_right = getResources().getDrawable(imgResId);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
            mRightButton.setCompoundDrawables(null, null, img_right, null);
            mRightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or null text clears the label but leaves visibility unchanged; non-empty text also
     * makes the button visible.
     */
    public void setHeaderBarRightButtonText(String text) {
        if(TextUtils.isEmpty(text)){
            mRightButton.setText("");
        }else{
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setText(text);
        }
    }

    public void setHeaderBarRightButtonTextColor(int color){
        mRightButton.setTextColor(color);
    }

    public Button getHeaderBarRightButton(){
        return mRightButton;
    }

    public Button getHeaderBarLeftButton(){
        return mLeftButton;
    }

    /**
     * Unlike the right button there is no clear-only case: 0 hides the button.
     */
    public void setHeaderBarLeftButtonImage(int imgResId) {
        if(imgResId != 0){
            Drawable img_left = getResources().getDrawable(imgResId);
            img_left.setBounds(0, 0, img_left.getMinimumWidth(), img_left.getMinimumHeight());
            mLeftButton.setCompoundDrawables(img_left, null, null, null);
            mLeftButton.setVisibility(View.VISIBLE);
        }  else{
            mLeftButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty or null text hides the button; otherwise it is shown with the text.
     */
    public void setHeaderBarLeftButtonText(String text) {
        if(!TextUtils.isEmpty(text)){
            mLeftButton.setText(text);
            mLeftButton.setVisibility(View.VISIBLE);
        }else{
            mLeftButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any earlier center view is removed first, so the layout holds at most one; inflating against
     * the parent gives correct layout params without attaching, and addView then attaches it.
     */
    public View setHeaderBarCenterView(int layoutResId) {
        if(mHeaderCenterView != null) {
            mHeaderCenterLayout.removeView(mHeaderCenterView);
        }
        mHeaderCenterView = LayoutInflater.from(this).inflate(layoutResId, mHeaderCenterLayout, false);
        mTitleView.setVisibility(View.GONE);
        mHeaderCenterView.setVisibility(View.VISIBLE);
        mHeaderCenterLayout.addView(mHeaderCenterView);
        return mHeaderCenterView;
    }

    public View getHeaderBarCenterView() {
        return mHeaderCenterView;
    }

    /**
     * Default does nothing; the click listener ignores the returned value.
     */
    public boolean onHeaderBarRightButtonClick(View v) {
        return false;
    }

    /**
     * Default left-button action closes the activity.
     */
    public boolean onHeaderBarLeftButtonClick(View v) {
        finish();
        return false;
    }

    /**
     * An empty title keeps the previous text but still switches the header back from the custom
     * center view to the title.
     */
    public void setTitle(CharSequence title) {
        if(!TextUtils.isEmpty(title)){
            mTitleView.setText(title);
        }
        mTitleView.setVisibility(View.VISIBLE);
        if(mHeaderCenterView != null){
            mHeaderCenterView.setVisibility(View.GONE);
        }
    }

    /**
     * Null check covers activities whose header was never built.
     */
    public void setTitleColor(int color){
        if(mTitleView != null){
            mTitleView.setTextColor(color);
        }
    }

    @Override
    protected void onPause() {
        LOG.d("onPause");
        // The loading fragment is shown only while resumed; a still requested one is shown again
        // in onResume.
        isActivityResumed = false;
        String pageName = UmengConstants.getPageName(getClass());
        if (!TextUtils.isEmpty(pageName)) UmengUtils.onPageEnd(pageName);
        MobclickAgent.onPause(this);

        // 隐藏这些可能的Dialog, Activity或者Dialog不一定销毁了
        boolean loadingRequested = mLoadingRequested;
        hideAllLoadings();
        mLoadingRequested = loadingRequested;
        // Music is only paused here; onResume decides whether it plays or stops.
        SoundMusicManager.getInstance(this).pauseBackgroundMusic();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The onHomePressed hook runs only when QuizUpApplication reports the app in the
        // background; by default it does nothing.
        if(QuizUpApplication.isRunningBackground(this)){
            onHomePressed();
        }
        super.onStop();
        LOG.d(getClass().getSimpleName() + ".onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo share results can arrive as a new intent to an existing instance and are forwarded
        // here.
        super.onNewIntent(intent);
        LOG.d("onNewIntent.mSinaWeiboManager: " + mSinaWeiboManager);
        if (mSinaWeiboManager != null) {
            mSinaWeiboManager.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onResume() {

        LOG.d(this.getClass().getSimpleName()+"  onResume");

        isActivityResumed = true;
        // Background music plays only on these two activity types; every other screen stops it.
        if(this instanceof LoadPlayInfoActivity || this instanceof PlayerActivity){
            SoundMusicManager.getInstance(this).playBackgroundMusic();
        }else {
            SoundMusicManager.getInstance(this).stopBackgroundMusic();
        }

        String pageName = UmengConstants.getPageName(this.getClass());
        if (!TextUtils.isEmpty(pageName)) UmengUtils.onPageStart(pageName);
        MobclickAgent.onResume(this);

        // Runs after isActivityResumed is set, so a still-requested loading dialog can actually be
        // shown.
        super.onResume();
        if (mLoadingRequested) {
            showLoadingFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOG.d(this.getClass().getSimpleName()+"onDestroy");
    }

    /**
     * Null or empty URLs are skipped; a relative URL is expanded by ImageUtils before Fresco loads
     * it.
     */
    public void displayImage(DraweeView view, String relativeUrl) {
        if (!TextUtils.isEmpty(relativeUrl)) {
            FrescoUtils.displayImage(ImageUtils.getFullUrl(relativeUrl), view);
        }
    }
    
    /**
     * Same as above, but asks ImageUtils for a URL carrying a width parameter.
     */
    public void displayImage(DraweeView view, String relativeUrl, int width) {
        if (!TextUtils.isEmpty(relativeUrl)) {
            FrescoUtils.displayImage(ImageUtils.getFullUrl(relativeUrl, "width", width), view);
        }
    }

    /**
     * Loads the URL as given, skipping only null or empty values.
     */
    public void displayImageWithFullUrl(DraweeView view, String fullUrl) {
        if (!TextUtils.isEmpty(fullUrl)) {
            FrescoUtils.displayImage(fullUrl, view);
        }
    }

    /**
     * Passes the relative URL to ImageUtils without an emptiness check, requesting width 120.
     */
    public void displayImageSmallest(DraweeView view, String relativeUrl) {
        String fullUrl = ImageUtils.getFullUrl(relativeUrl, "width", 120);
        FrescoUtils.displayImage(fullUrl, view);
    }
    
    /**
     * Requests a square 120 variant of the image from ImageUtils.
     */
    public void displayImageSquare(DraweeView view, String relativeUrl) {
        String fullUrl = ImageUtils.getFullUrl(relativeUrl, "square", 120);
        FrescoUtils.displayImage(fullUrl, view);
    }

    /**
     * One listener for four views: both left views call the left hook, both right views the right
     * hook, other ids are ignored.
     */
    private View.OnClickListener mActionBarButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.two_header_bar_left_layout:
            case R.id.header_bar_btn_left_button:
                onHeaderBarLeftButtonClick(v);
                break;
            case R.id.two_header_bar_right_layout:            
            case R.id.header_bar_btn_right_button:
                onHeaderBarRightButtonClick(v);
                break;
            default :
                break;
            }
        }
    };

    /**
     * Returns the host fixed in onCreate; null before onCreate runs.
     */
    public ServerInfo getRequestServerInfo() {
        return  mServerInfo;
    }
    
    private ServerInfo mServerInfo;

    @Override
    public void beforeRequestStart() {
        // Header spinner is explicitly shown or hidden at each request start according to the
        // flag.
        if (isShowLoadingInHeaderBar) showActionBarLoading(true);
        else showActionBarLoading(false);

        if (isShowLoadingInCenter) showLoadingFragment();
    }

    @Override
    public void onLoading(long count, long current) {

    }

    @Override
    public void afterResponseEnd() {
        // Both loading indicators are hidden after every response, success or failure.
        hideAllLoadings();
    }

    public void hideAllLoadings() {
        showActionBarLoading(false);
        hideLoadingFragment();
    }
    
    /**
     * Null-safe because the spinner exists only when the header bar was built.
     */
    public void showActionBarLoading(boolean visible) {
        if (mLoadingProgressView != null) {
            if (visible) mLoadingProgressView.setVisibility(View.VISIBLE);
            else mLoadingProgressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hook called from onStop when the app has gone to the background; empty by default.
     */
    public void onHomePressed() {

    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        LOG.e("errorCode= " + errorCode + errorMessage);
        // 优先根据错误码提示信息
        switch (errorCode) {
        case -9:
            ToastUtils.showToast(this, R.string.req_time_out);
            break;
        case -1:
            ToastUtils.showToast(this, errorMessage);
            break;
        default:
            ToastUtils.showToast(this, R.string.network_error);
            break;
        }
    }

    /**
     * Sends device, OS, app version and channel details; the access token is added only when
     * stored user info exists.
     */
    public void requestReportStatistics() {
        UserInfo myInfo = BasicDataManager.getMineUserInfo(this);
        Request req = new Request("/dada/deviceInfo");
        if (myInfo != null) {
            req.addBizParam("accessToken", myInfo.accessToken);
        }
        req.addBizParam("device", DeviceUtils.getDeviceId(this));
        req.addBizParam("platform", "android");
        req.addBizParam("systemVersion", SystemConfigs.osVersion);
        req.addBizParam("appVersion", AppConfigs.appVersion);
        req.addBizParam("channel", QuizUpApplication.channelId);
        // This callback shows and hides the loading dialog itself, on top of the default
        // before/after handling.
        doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {

            public void beforeRequestStart() {
                super.beforeRequestStart();
                QuizUpBaseActivity.this.showLoadingFragment();
            }

            public void onResponseSucceed(Response<Void> result) {
                LOG.i("Request DEVICE_INFO: " + result.message);
            }
            
            public void onResponseFailure(Response<Void> result) {
                LOG.e("Request DEVICE_INFO Failed: " + result.message);
            }
            
            public void afterResponseEnd() {
                super.afterResponseEnd();
                QuizUpBaseActivity.this.hideLoadingFragment();
            }
            
        });
        isShowLoadingDialog = false;
    }

    /**
     * Always records the request, but creates a dialog only while resumed and when none is open; a
     * paused request is fulfilled by onResume.
     */
    public void showLoadingFragment() {
        mLoadingRequested = true;
        if (isActivityResumed && mLoadingFragment == null) {
            mLoadingFragment = new LoadingFragment();
            mLoadingFragment.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * Clears the request flag even when nothing is shown; dismissAllowingStateLoss lets dismissal
     * work after state has been saved, as from onPause.
     */
    public void hideLoadingFragment() {
        mLoadingRequested = false;
        if (mLoadingFragment != null) {
            mLoadingFragment.dismissAllowingStateLoss();
            mLoadingFragment = null;
        }

    }

    public void setLoadingInHeaderBarShow(boolean enableShow) {
        isShowLoadingInHeaderBar = enableShow;
    }

    public void setLoadingInCenterShow(boolean enableShow) {
        isShowLoadingInCenter = enableShow;
    }

    /**
     * Fetches the current user's record with an authorized request and stores it with the access
     * token copied over from the stored record.
     */
    protected void requestMyUserInfoUpdate() {
        final UserInfo mineInfo = BasicDataManager.getMineUserInfo(getApplicationContext());
        Request req = new AuthorizedRequest(getApplicationContext(), "/dada/user/get");
        doRequest(req, UserInfo.class, new SimpleRequestCallback<UserInfo>(getApplicationContext()) {

            @Override
            public void onResponseSucceed(Response<UserInfo> result) {
                if (result.data != null) {
                    LOG.d("requestUpdateUserInfo:" + result.dataJson);
                    UserInfo newInfo = result.data;
                    newInfo.accessToken = mineInfo.accessToken;
                    BasicDataManager.saveMyUserInfo(QuizUpBaseActivity.this.getApplicationContext(), newInfo);
                }
            }
        });
    }

    /**
     * Lazy getter sharing the same field that processSinaWeiboResponse fills.
     */
    public SinaWeiboManager getSinaWeiboManager() {
        if (mSinaWeiboManager == null) {
            mSinaWeiboManager = new SinaWeiboManager(this);
        }
        return mSinaWeiboManager;
    }

    /**
     * Weibo SDK callback forwarded to the manager when one exists.
     */
    @Override
    public void onResponse(BaseResponse resp) {
        if (mSinaWeiboManager != null) {
            mSinaWeiboManager.onResponse(resp);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LOG.d("onRestoreInstanceState, mSinaWeiboManager = " + mSinaWeiboManager);
        // A fresh manager replaces the one built in onCreate after state is restored.
        mSinaWeiboManager = new SinaWeiboManager(this);
    }

    public boolean isShowTwoHeaderLeftLayout(){
        return mTwoHeaderLeftLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isShowTwoHeaderRightLayout(){
        return mTwoHeaderRightLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Set when showing the left side layout hid a visible left button, so hiding the layout
     * restores the button only in that case.
     */
    boolean isHide = false;

    public void hideTwoHeaderLeftLayout(){
        mTwoHeaderLeftLayout.setVisibility(View.GONE);
        if(isHide){
            mLeftButton.setVisibility(View.VISIBLE);
            isHide = false;
        }
    }

    /**
     * Example: left button visible, then show layout hides it and sets the flag; hide layout
     * brings it back and clears the flag. If the button was already hidden, it stays hidden.
     */
    public void showTwoHeaderLeftLayout(){
        mTwoHeaderLeftLayout.setVisibility(View.VISIBLE);
        if(mLeftButton.getVisibility() == View.VISIBLE){
            isHide = true;
            mLeftButton.setVisibility(View.GONE);
        }
    }

    public void hideTwoHeaderRightLayout(){
        mTwoHeaderRightLayout.setVisibility(View.GONE);
    }

    public void showTwoHeaderRightLayout(){
        mTwoHeaderRightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the value as an Integer tag on the layout, which the click hooks receive as the view.
     */
    public void setTwoHeaderLeftLayoutTag(int flag){
        mTwoHeaderLeftLayout.setTag(Integer.valueOf(flag));
    }

    public void setTwoHeaderRightLayoutTag(int flag){
        mTwoHeaderRightLayout.setTag(Integer.valueOf(flag));
    }

    public void setTwoHeaderBarLeftIcon(int resID){
        mTwoHeaderLeftIconIV.setImageResource(resID);
    }

    public void setTwoHeaderBarLeftText(String strLeft){
        mTwoHeaderLeftTextTV.setText(strLeft);
    }

    /**
     * Takes a color resource id, resolved through getColor, not an ARGB value; the right-side
     * setter does the same.
     */
    public void setTwoHeaderBarLeftTextColor(int color){
        mTwoHeaderLeftTextTV.setTextColor(getResources().getColor(color));
    }

    public void setTwoHeaderBarRightIcon(int resID){
        mTwoHeaderRightIconIV.setImageResource(resID);
    }

    public void setTwoHeaderBarRightText(String strRight){
        mTwoHeaderRightTextTV.setText(strRight);
    }

    public void setTwoHeaderBarRightTextColor(int color){
        mTwoHeaderRightTextTV.setTextColor(getResources().getColor(color));
    }

    /**
     * Takes an ARGB value, whereas the next method takes a drawable resource id.
     */
    public void setHeaderBarBackgroundColor(int color){
        mActionView.setBackgroundColor(color);
    }

    public void setHeaderBarbackgroundResource(int resid){
        mActionView.setBackgroundResource(resid);
    }

    /**
     * Uses the stored user's uid, saves the returned friends, then passes the same array to the
     * optional callback.
     */
    public void requestFriendsList(final BasicDataManager.DataRequestCallback dataRequestCallback) {
        Request req = new AuthorizedRequest(this, "/dada/user/friend/list");
        req.addBizParam("uid", BasicDataManager.getMineUserInfo(this).uid);
        isShowLoadingDialog = false;
        doRequest(req,  UserInfo[].class, new SimpleRequestCallback<UserInfo[]>(this) {

            @Override
            public void onResponseSucceed(Response<UserInfo[]> result) {
                BasicDataManager.saveFriendList(QuizUpBaseActivity.this, result.data);
                if(dataRequestCallback != null)
                    dataRequestCallback.onFinish(result.data);
            }
        });
    }

    /**
     * True once the top padding and translucent flags have been applied; hideStatusBar resets it.
     */
    private boolean mHasSetStatusBarColor = false;
    /**
     * Last color applied; Integer.MAX_VALUE is treated as none applied, so the next
     * setStatusBarColor call applies its color.
     */
    private int     mChromeKitKatStatusBarColor = Integer.MAX_VALUE;
    /**
     * Set when hideStatusBar detached the tint view before API 21, so setStatusBarColor re-adds
     * it.
     */
    private boolean removeStatus = false;
    private boolean autoSetStatusBarColor = false;

    /**
     * -1 means unknown, so the first setTranslucentStatus call always applies flags.
     */
    private int lastStatus = -1; // 0 or 1

    private SystemBarTintManager manager;

    /**
     * Cached first child of the content frame; hideStatusBar clears it.
     */
    private View rootView;

    // 切换半透明状态栏,状态未改变时不做处理
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        // Returns early when the requested state equals the last one applied.
        if ((on && lastStatus == 1) || (!on && lastStatus == 0)) {
            return;
        }
        lastStatus = on ? 1 : 0;
        Window win = getWindow();
        if (on)  win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // On API 21+ the translucent flag is replaced by full-screen layout plus system-bar
        // background drawing, so Window.setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= 21 && on) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * 不要每次都调这个方法.在需要改变状态栏颜色的时候.如果状态栏颜色改变的话.内部会自动调起一些内部的方法
     * */
    protected void setStatusBarColor(int color) {
        try {
            // Does nothing before API 19 or before content is set; getRootView also caches the
            // root view used below.
            if (Build.VERSION.SDK_INT < 19 ||  getRootView() == null) {
                return;
            }
            compatFlameStartBar();
            // On repeat calls only fitsSystemWindows is synced with the action bar, so the top
            // padding is added just once.
            if (mHasSetStatusBarColor) {//状态栏颜色已经被设置过了
                if (getSupportActionBar() != null && rootView != null) {
                    if (getSupportActionBar().isShowing()) {
                        rootView.setFitsSystemWindows(true);
                    } else {
                        rootView.setFitsSystemWindows(false);
                    }
                }
            } else {//状态栏颜色没有被设置过.
                setTranslucentStatus(true);
                if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
                    rootView.setFitsSystemWindows(true);
                }

                // 为状态栏留出rootview的顶部padding
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() +DeviceUtils.getStatusBarHeight(this), rootView.getPaddingRight(), rootView.getPaddingBottom());

                mHasSetStatusBarColor = true;
            }

            // The tint is re-applied only when the color differs from the last one stored.
            if (color != mChromeKitKatStatusBarColor) {
                if (android.os.Build.VERSION.SDK_INT < 21) {
                    getSystemBarManager().setStatusBarTintEnabled(true);
                    if (color == 0) {
                        // Zero is replaced by black at alpha 0x99, about 60% opacity.
                        color = 0x99000000;
                    }
                    getSystemBarManager().setStatusBarTintColor(color);

                    // Re-attaches the library's private tint view, read by reflection, after
                    // hideStatusBar detached it.
                    if(removeStatus){
                        final Class bar = getSystemBarManager().getClass();
                        Field f;
                        try {
                            f = bar.getDeclaredField("mStatusBarTintView");
                            f.setAccessible(true);
                            final View view = (View) f.get(getSystemBarManager());
                            ((ViewGroup)getWindow().getDecorView()).addView(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (color == 0) {
                        color = 0x99000000;
                    }
                    getWindow().setStatusBarColor(color);
                }
            }
            // The color is recorded after any substitution of zero, so a repeat call with the same
            // input is skipped.
            mChromeKitKatStatusBarColor = color;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 去掉状态栏着色和rootview的顶部padding
     */
    protected void hideStatusBar() {
        try {
            // Turns translucency on, syncs fitsSystemWindows with the action bar, then strips the
            // padding and tint that setStatusBarColor added.
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatus(true);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                if (getSupportActionBar().isShowing()){
                    getWindow().getDecorView().setFitsSystemWindows(true);
                }else{
                    getWindow().getDecorView().setFitsSystemWindows(false);
                }

                if(rootView == null){
                    rootView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
                }


                if (rootView == null) {
                    return;
                }

                //取消rootview 的paddingtop
                rootView.setPadding(0, 0, 0, rootView.getPaddingBottom());

                if (android.os.Build.VERSION.SDK_INT < 21) {
                    final Class bar = getSystemBarManager().getClass();
                    Field f;
                    try {
                        f = bar.getDeclaredField("mStatusBarTintView");
                        f.setAccessible(true);
                        final View view = (View) f.get(getSystemBarManager());
                        ((ViewGroup)getWindow().getDecorView()).removeView(view);
                        // Lets the next setStatusBarColor re-attach the detached tint view.
                        removeStatus = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
            // Clearing these makes the next setStatusBarColor re-add padding and re-apply its
            // color even when the color is the same.
            mHasSetStatusBarColor = false;
            rootView = null;
            mChromeKitKatStatusBarColor = Integer.MAX_VALUE;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void setNaviColor2StatusColor() {
        // Applies the navigation background color resource as the status bar color.
        setStatusBarColor(getResources().getColor(R.color.navi_bg_color));
    }

    /**
     * 为Flyme SmartBar 增加rootview的底部padding
     */
    private void compatFlameStartBar() {
        // Adds the smart bar height to bottom padding only when it is smaller: padding 0 and
        // height 48 gives 48, and a later call sees 48 is not less and adds nothing.
        if (DeviceUtils.hasFlameSmartBar()){
            int h = DeviceUtils.getSmartBarHeight(this);
            if (rootView.getPaddingBottom() < h) {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom()  + h);
            }
        }
    }
    /**
     * 获得根view
     */
    private View getRootView(){
        // First child of android.R.id.content, the root of the layout passed to setContentView;
        // null if none is set yet.
        if (rootView == null) {
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        return rootView;
    }


    /**
     * Lazily created and reused, so reflection and tinting always act on the same manager.
     */
    protected SystemBarTintManager getSystemBarManager() {
        if ( manager == null) {
            manager = new SystemBarTintManager(this);
        }
        return manager;
    }

    /**
     * 设置是否要调用setcontent View之后,整条栏设置颜色。
     * */
    protected void autoSetStatusBarColor(boolean setColor){
        // When enabled, setContentView and hideActionBar/showActionBar re-apply the navigation
        // color to the status bar.
        autoSetStatusBarColor = setColor;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN; otherwise
        // the focused view, when one exists, supplies the window token.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开键盘
     */
    protected boolean openKeyboard(View view){
        boolean result = true;
        // The view takes focus first because the input method shows the keyboard for the focused
        // view; the result is whatever showSoftInput returns.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        result = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        return result;
    }

    /**
     * True focus toggles the keyboard and returns true; false hides it for this view's window and
     * returns false.
     */
    public static boolean onFocusChange(TextView tv, boolean focus) {
        tv.requestFocus();
        boolean result = false;
        InputMethodManager imm = (InputMethodManager) tv.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            result = true;
        }else {
            imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
        }
        return result;
    }

    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has already run.
        super.onBackPressed();
        hideKeyboard();
    }
}
