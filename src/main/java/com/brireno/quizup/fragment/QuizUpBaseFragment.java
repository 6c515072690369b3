/*
 * Connects each screen fragment to its QuizUpBaseActivity host, which it casts on attach; title,
 * header-bar buttons and loading indicators are all set through that host. On resume it sets the
 * title, runs onDisplay and reports page start to analytics, and on pause it reports page end and
 * hides the loadings. Two doRequest overloads send network calls: one keeps the request in
 * mCurrentRequest and reports to this fragment's listener methods, the other wraps a caller
 * callback so events arriving while the fragment is hidden are dropped. onDestroyView and onDetach
 * cancel the stored request. A shared bundle helper reads and writes fragment arguments.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.facebook.drawee.view.DraweeView;
import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.FinalRequestListener;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.HeaderBarAction;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.UmengConstants;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.UTools;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 此基类的目的就是要统一去调用子类的接口，虽然功能都在不同的子类实现，但是调用接口应该要一致
 */
public abstract class QuizUpBaseFragment<RESULT> extends SherlockFragment implements FinalRequestListener<Response<RESULT>>, HeaderBarAction {

	private static Logger LOG = Logger.getLogger(QuizUpBaseFragment.class);
	/**
	 * Set in onAttach and cleared in onDetach. Helpers that null-check it do nothing while
	 * detached, but the header-bar button setters and getters would throw NullPointerException.
	 */
	private QuizUpBaseActivity<?> mActivityOfQuizUp;
    private QuizUpApplication mApplication;
    
    public boolean enableBackstack = true;
    
    //是否需要自动根据标题栏设置标题
    protected boolean mAutoSetTitle = true;
	
    // 当前正在执行的请求的引用
    private FinalRequest<Request, RESULT> mCurrentRequest;
    /**
     * An opaque tag for callers; this class only stores and returns it.
     */
    protected Object mFlag = null;
    
    public void setFlag(Object _flag){
    	mFlag = _flag;
    }
    
    public Object getFlag(){
    	return mFlag;
    }
    
    /**
     * 是否需要立即初始化数据
     */
    public boolean isInitDataImmediately = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the app's Application to be a QuizUpApplication, or it throws
        // ClassCastException.
        mApplication = (QuizUpApplication) getActivity().getApplication();
    }

    @Override
    public void onResume() {
    	// The title comes from the subclass's getTitle on every resume, so a title set meanwhile
    	// is overwritten unless mAutoSetTitle is false.
    	if(mAutoSetTitle && getActivity()!=null){
    		setTitle(getTitle(getActivity()));
    	}
    	// onDisplay runs before super.onResume, so the activity's loading flags are already reset
    	// when subclass UI refresh code runs there.
    	onDisplay();
    	//友盟统计
    	String pageName = UmengConstants.getPageName(this.getClass());
    	// Tracking starts only when the subclass opts in and its class maps to a non-empty page
    	// name; onPause checks the same two conditions, which keeps start and end calls paired.
    	if(isNeedUmengStatistic() && !TextUtils.isEmpty(pageName)){
    		UmengUtils.onPageStart(pageName);
    	}
        super.onResume();
    }
    
    @Override
    public void onPause() {
    	String pageName = UmengConstants.getPageName(this.getClass());
    	if(isNeedUmengStatistic() && !TextUtils.isEmpty(pageName)){
    		UmengUtils.onPageEnd(pageName);
    	}
    	// Clears both loading indicators so none stays on screen after this fragment leaves the
    	// foreground.
    	this.hideAllLoadings();
    	super.onPause();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// By onStop the view still exists, because onDestroyView comes later.
    	DialogUtils.hideInputMethod(getView(), getActivity());
    }
    
    /**
     * 去返回抽象的标题
     */
    public abstract String getTitle(Context context);
    
    @Override
    public void onAttach(Activity activity) {
    	LOG.d(this.getClass().getSimpleName() + ".onAttach(), activity = " + activity);
    	super.onAttach(activity);
    	// If the host activity is not a QuizUpBaseActivity this cast throws ClassCastException.
    	mActivityOfQuizUp = (QuizUpBaseActivity<?>)activity;
    }
    
    @Override
    public void onDestroyView() {
        cancelNetworkRequest();
        super.onDestroyView();
    }

    private void cancelNetworkRequest() {
        if (mCurrentRequest != null) {
            // 取消网络请求
            if (mCurrentRequest.isRequestRunning()) {
                mCurrentRequest.cancelRequest();
                mCurrentRequest = null;
            }
        }
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    	// Errors from the stored request show one generic network message, and only while the
    	// fragment is visible.
    	if (isVisible()) {
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}
    }

    @Override
    public void onRequestCancelled() {
    }

    @Override
    public void onResponseFailure(Response<RESULT> result) {
    	if (isVisible()) {
			// Codes 2 and 4 show fixed messages and then call reLogin; code 1 and every other code
			// show the server's message. For example, result 4 toasts account_not_register and
			// then sends the user to log in again.
			switch (result.result) {
            case 1:
                ToastUtils.showToast(getActivity(), result.message);
                break;
            case 2:
                ToastUtils.showToast(getActivity(), R.string.login_on_other_device);
                QuizUpApplication.reLogin(getActivity());
                break;
            case 4:
                ToastUtils.showToast(getActivity(), R.string.account_not_register);
                QuizUpApplication.reLogin(getActivity());
                break;
            default:
                ToastUtils.showToast(getActivity(), result.message);
                break;
			}
		}
    }

    /**
     * 发起网络请求，结果回调到本Fragment
     */
    public void doRequest(Request req, Class<RESULT> clazz) {
    	// Returns without sending when detached, because FinalRequest is built with the activity
    	// as its context.
    	if(getActivity()==null)
    		return;
        ServerInfo serverInfo = new ServerInfo("server.example", 80);
        serverInfo.userAgent = "android dada " + UTools.getAppVersion(getActivity());
        // Replaces the stored reference without cancelling any earlier request, so onDestroyView
        // and onDetach only reach the latest one.
        mCurrentRequest = new FinalRequest<Request, RESULT>(getActivity(), serverInfo);
        // Passing this sends results to the FinalRequestListener methods of this class, which
        // subclasses override.
        mCurrentRequest.doRequest(req, clazz, this);
    }
    
    /**
     * Returns null when detached. Otherwise it returns the started request so the caller can
     * cancel it.
     */
    public <T> FinalRequest<Request, T> doRequest(Request req, final Class<T> respClzz, final SimpleRequestCallback<T> callback){
    	if(getActivity()==null)
    		return null;
    	ServerInfo serverInfo = new ServerInfo("server.example", 80);
    	// This local variable shadows the field, so the request is not stored and lifecycle
    	// cancellation does not reach it. Callers keep the returned reference if they need to
    	// cancel.
    	FinalRequest<Request, T> mCurrentRequest = new FinalRequest<Request, T>(getActivity(), serverInfo);
    	// Every callback below is dropped while the fragment is not visible. afterResponseEnd still
    	// hides the loadings shown in beforeRequestStart.
    	SimpleRequestCallback<T> wrapCallback = new SimpleRequestCallback<T>(getActivity()){
			@Override
			public void beforeRequestStart() {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				// The order is base callback, then caller callback, then loadings. The center
				// loading appears only if isShowLoadingInCenter is true, and the header loading is
				// set to isShowLoadingInHeaderBar, which can hide it.
				super.beforeRequestStart();
				if(callback!=null)
					callback.beforeRequestStart();
				if(QuizUpBaseFragment.this.isShowLoadingInCenter()){
					QuizUpBaseFragment.this.showLoadingFragment();
				}
				QuizUpBaseFragment.this.showActionBarLoading(QuizUpBaseFragment.this.isShowLoadingInHeaderBar());
			}
			@Override
			public void onResponseSucceed(Response<T> result) {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				// Unlike the other events, success does not call the base implementation.
				if(callback!=null)
					callback.onResponseSucceed(result);
			}
			@Override
			public void afterResponseEnd() {
				if(QuizUpBaseFragment.this.isVisible()) {
					super.afterResponseEnd();
					if(callback!=null)
						callback.afterResponseEnd();
				}
				QuizUpBaseFragment.this.hideLoadingFragment();
				QuizUpBaseFragment.this.showActionBarLoading(false);
			}
			@Override
			public void onRequestCancelled() {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				super.onRequestCancelled();
				if(callback!=null)
					callback.onRequestCancelled();
			}
			@Override
			public void onLoading(long total, long current) {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				super.onLoading(total, current);
				if(callback!=null)
					callback.onLoading(total, current);
			}
			@Override
			public void onRequestError(int errorCode, String errorMessage) {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				super.onRequestError(errorCode, errorMessage);
				if(callback!=null)
					callback.onRequestError(errorCode, errorMessage);
			}
			@Override
			public void onResponseFailure(Response<T> result) {
				if(!QuizUpBaseFragment.this.isVisible())
					return;
				// A blank message shows no toast, but the caller's callback and the error log
				// still run.
				if(!TextUtils.isEmpty(result.message))
					ToastUtils.showToast(QuizUpBaseFragment.this.getActivity(), result.message);
				if(callback!=null)
					callback.onResponseFailure(result);
				QuizUpBaseFragment.LOG.e("onResponseFailure:" + result.message);
			}
    	};
    	mCurrentRequest.doRequest(req, respClzz, wrapCallback);
    	return mCurrentRequest;
    }

    /**
     * 通知子类这个Fragment已经显示了，让子类的Fragment可以去刷新UI
     */
    public void onDisplay() {
    	// Pushes this fragment's loading preferences to the activity each time it is displayed, so
    	// switching fragments applies the new fragment's choices. Subclasses that override this
    	// should call super to keep it.
    	QuizUpBaseActivity<?> activity = mActivityOfQuizUp;
    	if(activity!=null){
    		activity.setLoadingInHeaderBarShow(isShowLoadingInHeaderBar());
    		activity.setLoadingInCenterShow(isShowLoadingInCenter());
    	}
    }

    /**
     * 当侧边栏滑动完成后，会调用该方法
     */
    public void onSlidingMenuScrollCompleted() {

    }
    
    /**
     * 设置标题栏
     * @param title
     */
    public void setTitle(String title){
    	// getActivity() is null after detach, so this must only be called while attached.
    	getActivity().setTitle(title);
    }

    /**
     * 设置标题栏中的内容
     * 
     * @param titleResId
     */
    public void setTitle(int titleResId) {
        // getString also resolves through the attached activity, so the same attached-only rule
        // applies.
        String title = getString(titleResId);
        getActivity().setTitle(title);
    }
    
    public UserInfo getMyInfo(){
    	return BasicDataManager.getMineUserInfo(getActivity());
    }
    
    public boolean isNeedLoadMyUserInfo(){
    	return true;
    }
    
    /**
     * 是否需要统计
     */
    public boolean isNeedUmengStatistic(){
    	return true;
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	mActivityOfQuizUp = null;
    	try {
			// Clears the support library's private child fragment manager field, so the next
			// getChildFragmentManager call builds a new manager instead of one bound to the
			// detached activity. If the field does not exist, the reflection error is rethrown and
			// detach fails.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
    	} catch (NoSuchFieldException e) {
    		throw new RuntimeException(e);
    	} catch (IllegalAccessException e) {
    		throw new RuntimeException(e);
    	}
    	// A second cancel point after onDestroyView; the null and running checks in
    	// cancelNetworkRequest make repeating it a no-op when nothing is running.
    	cancelNetworkRequest();
    }
    
    public void onLoading(long total, long current) {
    	// Uses getActivity with an instanceof check rather than the cached field, so progress is
    	// silently ignored when the host is of another type.
    	Activity activity = getActivity();
    	if(activity instanceof QuizUpBaseActivity)		  
            ((QuizUpBaseActivity<?>)activity).onLoading(total, current);
    }
    
    public void afterResponseEnd() {
    	// Forwards only while visible and attached, matching the visibility gate of the wrapped
    	// callbacks.
    	if(isVisible() && mActivityOfQuizUp!=null)
    		mActivityOfQuizUp.afterResponseEnd();
	}
    
    public void beforeRequestStart() {
    	if(isVisible() && mActivityOfQuizUp!=null)
    		mActivityOfQuizUp.beforeRequestStart();
	}
    
    @Override
    public boolean onHeaderBarLeftButtonClick(View v) {
        return false;
    }
    
    @Override
    public boolean onHeaderBarRightButtonClick(View v) {
        return false;
    }
    
    public void setHeaderBarRightButtonImage(int imgResId){
    	// Has no null check, so call it only between onAttach and onDetach.
    	mActivityOfQuizUp.setHeaderBarRightButtonImage(imgResId);
    }
    
	/**
	 * 设置头部右侧按钮的标签
	 * @param text
	 */
	public void setHeaderBarRightButtonText(String text){
		mActivityOfQuizUp.setHeaderBarRightButtonText(text);
	}

	/**
	 * 设置头部右侧按钮的标签的颜色
	 * 
	 * @param textColor
	 */
	public void setHeaderBarRightButtonTextColor(int textColor) {
		mActivityOfQuizUp.setHeaderBarRightButtonTextColor(textColor);
	}

	/**
	 * 设置头部左侧按钮的标签
	 * @param text
	 */
	public void setHeaderBarLeftButtonText(String text){
		mActivityOfQuizUp.setHeaderBarLeftButtonText(text);
	}
	
	public void setHeaderBarLeftButtonImage(int imgResId){
    	mActivityOfQuizUp.setHeaderBarLeftButtonImage(imgResId);
    }
	
	public View setHeaderBarCenterView(int layoutResId){
		// Returns the view that the activity inflates for the header center.
		return mActivityOfQuizUp.setHeaderBarCenterView(layoutResId);
	}
	
	public View getHeaderBarCenterView(){
		return mActivityOfQuizUp.getHeaderBarCenterView();
	}
	
	public Button getHeaderBarRightButton(){
		return mActivityOfQuizUp.getHeaderBarRightButton();
	}
	
	/**
	 * 显示圆形进度条，适合在请求数据前调用
	 */
	public void showLoadingFragment(){
		if(mActivityOfQuizUp!=null)
        	mActivityOfQuizUp.showLoadingFragment();
	}
	
	public void hideLoadingFragment(){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.hideLoadingFragment();
	}
	
	public QuizUpBaseActivity<?> getActivityOfQuizup(){
		return mActivityOfQuizUp;
	}
	
	
	/**
	 * 隐藏标题左边按钮容器
	 */
	public void hideTwoHeaderLeftLayout(){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.hideTwoHeaderLeftLayout();
	}
	/**
	 * 显示在标题左边按钮容器
	 */
	public void showTwoHeaderLeftLayout(){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.showTwoHeaderLeftLayout();
	}
	
	/**
	 * 隐藏标题右边按钮容器
	 */
	public void hideTwoHeaderRightLayout(){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.hideTwoHeaderRightLayout();
	}
	/**
	 * 显示在标题右边按钮容器
	 */
	public void showTwoHeaderRightLayout(){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.showTwoHeaderRightLayout();
	}
	
	/**
	 * 设置标题栏左侧标签
	 */
	public void setTwoHeaderLeftLayoutTag(int flag){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderLeftLayoutTag(flag);
	}
	
	/**
	 * 设置标题栏右侧标签
	 */
	public void setTwoHeaderRightLayoutTag(int flag){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderRightLayoutTag(flag);
	}
	
	/**
	 * 设置标题栏左侧图标
	 */
	public void setTwoHeaderBarLeftIcon(int resID){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarLeftIcon(resID);
	}
	
	/**
	 * 设置标题栏左侧文字
	 */
	public void setTwoHeaderBarLeftText(String strLeft){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarLeftText(strLeft);
	}
	
	/**
	 * 设置标题栏左侧文字颜色
	 */
	public void setTwoHeaderBarLeftTextColor(int color){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarLeftTextColor(color);
	}
	
	/**
	 * 设置标题栏右侧图标
	 */
	public void setTwoHeaderBarRightIcon(int resID){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarRightIcon(resID);
	}
	
	/**
	 * 设置标题栏右侧文字
	 */
	public void setTwoHeaderBarRightText(String strRight){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarRightText(strRight);
	}
	
	/**
	 * 设置标题栏右侧文字颜色
	 */
	public void setTwoHeaderBarRightTextColor(int color){
		if(mActivityOfQuizUp!=null)
			mActivityOfQuizUp.setTwoHeaderBarRightTextColor(color);
	}
	
	/**
	 * 隐藏所有Loading
	 */
	public void hideAllLoadings(){
		// Does the same as showActionBarLoading(false) plus hideLoadingFragment, under a single
		// null check.
		if(mActivityOfQuizUp!=null){
			mActivityOfQuizUp.showActionBarLoading(false);
			mActivityOfQuizUp.hideLoadingFragment();
		}
	}
	/**
	 * 是否需要显示标题栏loading
	 */
	public boolean isShowLoadingInHeaderBar(){
		// By default wrapped requests show the header loading; override and return false to
		// suppress it.
		return true;
	}
	/**
	 * 是否需要显示屏幕中心部位的loading
	 */
	public boolean isShowLoadingInCenter(){
		// By default wrapped requests skip the center loading; override and return true to show
		// it.
		return false;
	}
	
	/**
	 * 显示标题栏上的Loading
	 */
	public void showActionBarLoading(boolean show) {
    	if(mActivityOfQuizUp!=null)
    		mActivityOfQuizUp.showActionBarLoading(show);
	}
	
	public void setArgumentsCustomly(Bundle bundle){
		
	}
	
	public void displayImage(DraweeView draweeView, String url){
		// A null or empty url does nothing; otherwise the url goes through getFullUrl before
		// loading.
		if(!TextUtils.isEmpty(url)){
			FrescoUtils.displayImage(ImageUtils.getFullUrl(url), draweeView);
		}
	}
	
	public void displayImage(DraweeView draweeView, String url, int width){
		if(!TextUtils.isEmpty(url)){
			// Same as above, but a width parameter with the given value is added to the full url.
			FrescoUtils.displayImage(ImageUtils.getFullUrl(url, "width", width), draweeView);
		}
	}
	
	public void displayImageWithFullUrl(DraweeView draweeView, String url){
		if(!TextUtils.isEmpty(url)){
			FrescoUtils.displayImage(url, draweeView);
		}
	}
	
	public void displayImageSmallest(DraweeView imageView, String url, int defaultDrawableResId){
		// Unlike displayImage there is no empty check here; the width is fixed at 120 and a
		// default drawable is supplied.
		FrescoUtils.displayImage(ImageUtils.getFullUrl(url, "width", 120), imageView, defaultDrawableResId);
	}
	
	public void displayImageSmallest(DraweeView imageView, String url){
		String imgUrl = ImageUtils.getFullUrl(url, "width", 120);
    	FrescoUtils.displayImage(imgUrl, imageView);
	}
	
	public void displayImageSquare(DraweeView imageView, String url){
		// Asks for a square image of 120 instead of a width of 120.
		String imgUrl = ImageUtils.getFullUrl(url, "square", 120);
    	FrescoUtils.displayImage(imgUrl, imageView);
	}
	
	protected void setStringArgument(String key, String value){
	    // getBundle returns the current arguments or a new bundle, and setArguments stores it
	    // back, so repeated set*Argument calls add keys to one bundle.
	    Bundle bundle = getBundle();
	    bundle.putString(key, value);
	    setArguments(bundle);
	}
	
	public void setIntArgument(String key, int value){
	    Bundle bundle = getBundle();
	    bundle.putInt(key, value);
	    setArguments(bundle);
	}
	
	public void setBooleanArgument(String key, boolean value){
	    Bundle bundle = getBundle();
	    bundle.putBoolean(key, value);
	    setArguments(bundle);
	}
	
	protected void setSerializableArgument(String key, Serializable value){
	    Bundle bundle = getBundle();
	    bundle.putSerializable(key, value);
	    setArguments(bundle);
	}
	
	protected Bundle getBundle(){
	    Bundle bundle = getArguments();
	    // The new bundle is not attached to the fragment until a setter passes it to setArguments.
	    if(bundle==null)
	        bundle = new Bundle();
	    return bundle;
	}
	
	protected boolean getBoolean(String key, boolean defauleValue){
         Bundle b = getBundle();
         // Returns the default both when the key is missing and when there are no arguments.
         return b.getBoolean(key, defauleValue);
     }
	
	public String getBundleValue(String key) {
		// Returns an empty string when there are no arguments, but null when arguments exist
		// without the key, because Bundle.getString returns null for a missing key.
		String value = "";
		Bundle bundle = getArguments();
		if(bundle != null) {
			value = bundle.getString(key);
		}
		return value;
	}
}
