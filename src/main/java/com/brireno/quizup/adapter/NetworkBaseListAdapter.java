/*
 * Serves as an abstract list adapter base that keeps the hosting QuizUpBaseActivity, hands image
 * loading to it or to FrescoUtils, and issues network requests whose callbacks are dropped while
 * the adapter is paused. The owner is expected to call onPause and onResume in step with the
 * screen; both only flip the isResumed flag, and isResumed() also requires a non-null activity.
 * doRequest wraps the caller's SimpleRequestCallback so each event is checked against that state
 * at the moment it arrives. Subclasses supply the BaseAdapter row methods and may fire
 * mOnRefreshListener.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.DraweeView;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.quizup.utils.ImageUtils;

/**
 * 网络基类列表Adapter
 */
public abstract class NetworkBaseListAdapter extends BaseAdapter {

    private QuizUpApplication mApplication;
    protected QuizUpBaseActivity<?> mActivity;
    /**
     * Starts true so requests issued before any onPause deliver their callbacks.
     */
    protected boolean isResumed = true;
    /**刷新事件的对外接口**/
    protected OnRefreshListener mOnRefreshListener;

    /**
     * The activity must be a QuizUpBaseActivity whose application is a QuizUpApplication, or these
     * casts throw ClassCastException.
     */
    public NetworkBaseListAdapter(Activity activity) {
        super();
        this.mApplication = (QuizUpApplication) activity.getApplication();
        this.mActivity = (QuizUpBaseActivity<?>)activity;
    }
    
    public QuizUpBaseActivity<?> getActivity() {
        return this.mActivity;
    }
    
    public void displayImage(DraweeView imageView, String url) {
        // Null or empty urls are ignored, so the view keeps whatever it showed before; other urls
        // go through ImageUtils.getFullUrl first.
        if (!TextUtils.isEmpty(url)) {
        mActivity.displayImage(imageView, ImageUtils.getFullUrl(url));
    }
    }
    
    public void displayImageWithFullUrl(DraweeView imageView, String url) {
        // The url is passed on unchanged, and empty urls are not filtered here.
        mActivity.displayImageWithFullUrl(imageView, url);
    }
    
    public void displayImageSmallest(DraweeView imageView, String url) {
        // Builds the url with a width parameter of 120 and then goes through displayImage.
        displayImage(imageView, ImageUtils.getFullUrl(url, "width", 120));
    }

    public void displayImageSmallest(DraweeView imageView,String url,int errorImageResId){
    	// Goes straight to FrescoUtils rather than the activity so that errorImageResId can be
    	// supplied.
    	FrescoUtils.displayImage(ImageUtils.getFullUrl(url, "width", 120), imageView,errorImageResId);
    }
    
    /**
     * 回调只在Adapter处于resume状态时转发
     */
    public
    <T> void doRequest(Request req, Class<T> resultCLZZ, final SimpleRequestCallback<T> callback) {
        // A new FinalRequest with a fixed ServerInfo is built for each call, so calls share no
        // request object.
        FinalRequest<Request, T> request = new FinalRequest<Request, T>(mActivity, new ServerInfo("api.service.example", 80));
        request.doRequest(req, resultCLZZ, new SimpleRequestCallback<T>(getActivity()) {

            // Each override checks isResumed() when the event arrives, not when the request
            // started; if the adapter was paused in between, both the base handling (super) and
            // the caller's callback are skipped.
            public void beforeRequestStart() {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.beforeRequestStart();
                    callback.beforeRequestStart();
                }
            }
            
            // Only the caller's callback runs here; the base class's onResponseSucceed is not
            // invoked.
            public void onResponseSucceed(Response<T> result) {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    callback.onResponseSucceed(result);
                }
            }
            
            public void afterResponseEnd() {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.afterResponseEnd();
                    callback.afterResponseEnd();
                }
            }
            
            public void onRequestCancelled() {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.onRequestCancelled();
                    callback.onRequestCancelled();
                }
            }
            
            public void onLoading(long count, long current) {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.onLoading(count, current);
                    callback.onLoading(count, current);
                }
            }
            
            public void onRequestError(int errorType, String errorMessage) {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.onRequestError(errorType, errorMessage);
                    callback.onRequestError(errorType, errorMessage);
                }
            }
            
            public void onResponseFailure(Response<T> result) {
                if(NetworkBaseListAdapter.this.isResumed()) {
                    super.onResponseFailure(result);
                    callback.onResponseFailure(result);
                }
            }
            
        });
    }
    
    public void setOnRefreshListener(OnRefreshListener listener){
        // Stored for subclasses to call; passing null removes it.
        this.mOnRefreshListener = listener;
    }
    
    public void onPause() {
        isResumed = false;
    }

    public void onResume() {
        isResumed = true;
    }

    public boolean isResumed() {
        // Also false when no activity is held, so callbacks are dropped in that case even after
        // onResume.
        return (isResumed == true && mActivity != null);
    }
    
    public interface OnRefreshListener{
        public void onRefresh();
    }
}
