/*
 * Base profile sub-page that binds to its host QuizUpBaseActivity between onAttach and onDetach,
 * and passes title, header-bar, loading and progress state to it. Network requests go through
 * FinalRequest with this fragment as the listener. Failure responses reach handleResponse, which
 * shows a toast and, for some result codes, forces a re-login. onResume sets the title and
 * activity state and starts page analytics; onPause ends analytics and hides loading UI. The
 * bitmap helpers need onCreate to have run, and the tracked request is cancelled when the view is
 * destroyed or the fragment detaches.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.media.MediaUtils;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.PageNames;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 
 * 个人中心切换分页面父类
 * 
 * @param <T>
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class BaseProfileFragment<T> extends SherlockFragment implements FinalRequestListener{
	/**
      * 日志
      */
     static Logger LOG = Logger.getLogger(BaseProfileFragment.class);
     
     public boolean autoRefresh = true;

     /** Set once the side menu has closed over this fragment. */
     public boolean menuClosed;

     /** Called when the side menu closes over this fragment. */
     public void onMenuClosed() {
     }
     /**
      * 分页的title
      * @param ctx
      * @return
      */
     public abstract String getTitle(Context ctx);
     
     // When true, onResume replaces the activity title with getTitle's result; a subclass sets it
     // false to leave the current title alone.
     protected boolean showTitle = true;
     /**
      * 设置ActionBarTitle内容
      * @param resId
      */
     public void setTitleRes(int resId){
         // getString and getActivity need the fragment to be attached, since neither result is
         // null-checked here.
         String title = getString(resId);
         getActivity().setTitle(title);
     }
     
     protected Object extra = null;
     
     /**
       * 子类实现Fragment初始化参数
       * @param args
       */
      public void initArguments(Bundle args) {
      }
      
      /**
       * 
       * @param target
       * @param url
       */
      public final void displayBitmap(View target, String url) {
    	  // app is assigned in onCreate, so this helper and the other bitmap helpers must only run
    	  // after onCreate.
    	  FinalBitmap bitmap = app.getBitmapUtils();
    	  if(bitmap != null){
    		  // The URL is normalized by BitmapUtil before display, and a null loader from the
    		  // application skips display silently.
    		  bitmap.display(target, BitmapUtil.normalizeUrl(url));
    	  }
      }
      
      public final void displayImage(ImageView iv, String url){
    	  // Null or empty URLs are skipped, and, unlike displayBitmap, the URL is passed
    	  // unchanged.
    	  if(!TextUtils.isEmpty(url)){
    		  app.getBitmapUtils().display(iv, url);
    	  }
      }
      
      public final void displayImageSized(DraweeView iv, String url, int rounded){
    	  if(!TextUtils.isEmpty(url)){
    		  // A width parameter of 120 is added through BitmapUtil.buildUrl, then the activity
    		  // draws the image with the given rounding; nothing happens while detached.
    		  url = BitmapUtil.buildUrl(url, "width", 120);
    		  QuizUpBaseActivity activity = (QuizUpBaseActivity)getActivity();
    		  if(activity != null){
    			  activity.displayImage(iv, url, rounded);
    		  }
    	  }
      }
      
      public boolean keepAlive = true;
      
      // Cached application instance, set in onCreate from the host activity.
      private QuizUpApplication app;
      
      // Non-null only between onAttach and onDetach, which is why most helpers check it before
      // use.
      private QuizUpBaseActivity<?> activity;
      
      /**
       * 请求
       */
      private FinalRequest request;
      /**
       * 
       * 取消请求
       */
      private void cancelRequest() {
              // Only a running request is cancelled and cleared; a finished one stays referenced
              // until replaced.
              if (request != null && request.isRequestRunning()) {
                      request.cancelRequest();
                      request = null;
              }
      }
      /**
       * 
       * 发送请求
       * @param req
       * @param clazz
       */
      public final void doRequest(Request req, Class clazz) {
             if (getActivity() != null) {
                     // Each call builds a new ServerInfo on port 80 with a user agent carrying the
                     // app version name, and the new FinalRequest overwrites the field, so
                     // cancelRequest reaches only the most recent request; while detached nothing
                     // is sent.
                     ServerInfo serverInfo = new ServerInfo("api.server.example", 80);
                     
                     serverInfo.userAgent = "android dada " + MediaUtils.getVersionName(getActivity());
                     this.request = new FinalRequest(getActivity(), serverInfo);
                     this.request.doRequest(req, clazz, this);
             }
      }
      public final <T> FinalRequest<Request, T> doRequestWithCallback(Request req,
                      Class<T> clazz, SimpleRequestCallback<T> callback) {
              // Returns null while detached. Otherwise the request is not kept in the request
              // field, so lifecycle cancellation does not cover it, and results pass through
              // VisibleRequestCallback around the caller's callback.
              FinalRequest<Request, T> re = null;
              if (getActivity() == null) {
                      re = null;
              } else {
                      ServerInfo serverInfo = new ServerInfo("api.server.example", 80);
                      re = new FinalRequest<Request, T>(getActivity(), serverInfo);
                      re.doRequest(req, clazz, new VisibleRequestCallback(this,
                                      getActivity(), callback));
              }
              return re;
      }
      
      /** 
       * 控制是否统计该页面
       * */
      public boolean isTrackingEnabled(){
    	  return true;
      }
      
      /**
       * 响应处理
       * @param resp
       */
      public void handleResponse(Response<T> resp) {
	       // Responses that arrive while the fragment is hidden or detached are dropped. For
	       // example, result 4 shows the token-expired toast and then calls reLogin, while result
	       // 1 or any unlisted code shows the server's message.
	       if (isVisible()) {
	               switch (resp.result) {
	               case 1:// 错误消息
	                       ToastUtils.showToast(getActivity(), resp.message);
	                       break;
	               case 2:
	                       ToastUtils.showToast(getActivity(),
	                                       R.string.cannot_get_response_from_server);
					// Code 2 shows the cannot-get-response toast and also sends the user to
					// re-login.
					QuizUpApplication.reLogin(getActivity());
	                       break;
	               case 4:// 登录token无效
	            	   ToastUtils.showToast(getActivity(),
                               R.string.token_has_expired);
	            	   QuizUpApplication.reLogin(getActivity());
	            	   break;
	               default:
	                       ToastUtils.showToast(getActivity(), resp.message);
	                       break;
	               }
	       }
      }
      
      public  boolean isImmersive(){
    	  return false;
      }
      
      /**
       * 
       * 设置Activity标题
       * @param title
       */
      public void setActivityTitle(final String title){
    	  getActivity().setTitle(title);
      }
      
      public final Bitmap getCachedBitmap(String url){
    	  FinalBitmap bitmap = app.getBitmapUtils();
    	  if(bitmap != null){
    		  return bitmap.getBitmapFromCache(url);
    	  }
    	  return null;
      }
      
     /**
       * 设置进度条是否可见
       */
      public final void setProgressVisible(boolean on){
    	  if(activity != null){
    		  activity.showActionBarLoading(on);
    	  }
      }

      public boolean isBackEnabled(){
    	  return true;
      }
     
      @Override
      public void beforeRequestStart() {
    	  // Request start and end hooks reach the activity only while this fragment is visible and
    	  // attached.
    	  if(isVisible() && activity != null){
    		  activity.beforeRequestStart();
    	  }
      }
     
     @Override
     public void afterResponseEnd() {
    	 if(isVisible() && activity != null){
    		 activity.afterResponseEnd();
    	 }
     }
     
    /**
     *  应用Activity界面状态：<br/>
     *  1、可否退出<br/>
     */ 
     public  void applyActivityState(){
    	 if(activity != null){
    		 // The header-bar loading flag comes from isBackEnabled and the dialog-on-request flag
    		 // from isImmersive, so subclasses change this state by overriding those two; onResume
    		 // calls this method.
    		 activity.setLoadingInHeaderBarShow(isBackEnabled());
    		 activity.setShowDialogOnRequest(isImmersive());
    	 }
     }

	/**
      * 设置Action bar上的标题
      * 
      * @param titleStr
      */
     public final void setActionBarTitle(String titleStr) {
    	 // Sets the text of the right header button, not the activity title, and needs the
    	 // fragment to be attached.
    	 activity.setHeaderBarRightButtonText(titleStr);
     }

     public void onSetup(){
    	 
     }

     public final void setActionBarItem(int itemId) {
    	 activity.setHeaderBarRightButtonTextColor(itemId);
     }
     
     public final FinalBitmap getBitmapLoader(){
    	 return app.getBitmapUtils();
     }
     
     @Override
     public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
             
               // getActivity must be non-null here, which holds during onCreate after onAttach.
               app = (QuizUpApplication) getActivity().getApplication();
     }
     /**
      * 右上角默认头像
      */
     public final void setDefaultHeaderIcon() {
    	 activity.setHeaderBarRightButtonImage(R.drawable.icon_portrait_default);
     }
     
     /**
      * <b>直接获取Action bar<b><br/>
      */
     public final View getActionBarView() {
    	 return activity.getSupportActionBar().getCustomView();
     }

     public final Button getActionButton() {
    	 return activity.getHeaderBarRightButton();
     }
     /**
      * 显示进度条
      */
     public final void showProgress() {
    	 if(activity != null){
    		 activity.showLoadingDialog(); 
    	 }
     }
     
     /**
      * 隐藏进度条
      */
     public final void hideProgress() {
    	 if(activity != null){
    		 activity.dismissLoadingDialog();
    	 }
     }
     
     public boolean onHeaderBarLeftButtonClick(View v){
    	 return false;
     }
     
     public boolean onHeaderBarRightButtonClick(View v){
    	 return false;
     }
     
     @Override
     public void onAttach(Activity activity) {
     	LOG.debug(getClass().getSimpleName()+".onAttach(), activity = " + activity);
             super.onAttach(activity);
             // The cast requires the host to extend QuizUpBaseActivity; any other host throws
             // ClassCastException.
             this.activity = (QuizUpBaseActivity<?>)activity;
     }
     
     @Override
     public void onDetach() {
 		super.onDetach();
 		activity = null;
 		LOG.debug(getClass().getSimpleName()+".onDetach()");
 		
 		LOG.debug(getClass().getSimpleName()+", isAdded="+isAdded());
 		LOG.debug(getClass().getSimpleName()+", isVisible="+isVisible());
 		
 		try {
 			// Clears the support Fragment's private mChildFragmentManager by reflection so the
 			// detached fragment does not keep its old child manager; if the field cannot be found
 			// or set, the error is rethrown as RuntimeException.
 			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
             childFragmentManager.setAccessible(true);
             childFragmentManager.set(this, null);
         } catch (NoSuchFieldException e) {
             throw new RuntimeException(e);
         } catch (IllegalAccessException e) {
             throw new RuntimeException(e);
         }
 		
 		cancelRequest();
 	}
     
     @Override
     public void onDestroyView() {
         // The request is cancelled before super tears down the view, so no listener callback
         // targets a destroyed view.
         cancelRequest();
         super.onDestroyView();
     }

	@Override
	public void onLoading(long rate, long total) {
		// Upload or download progress is forwarded only when the host is a QuizUpBaseActivity.
		if(getActivity() instanceof QuizUpBaseActivity<?>){
			
			QuizUpBaseActivity<?> ab = (QuizUpBaseActivity<?>)getActivity();
			if(ab != null){
				ab.onLoading(rate, total);
			}
		
		}
	}
	
	@Override
	public void onPause() {
		// PageNames maps the class to an analytics name, and a null or empty name skips tracking;
		// this matches the onPageStart call in onResume.
		String pageName = PageNames.getPageName(this.getClass());
		if(isTrackingEnabled() && !TextUtils.isEmpty(pageName)){
			AnalyticsUtil.onPageEnd(pageName);
		}
		// The action-bar spinner and the loading dialog are cleared so they do not remain after
		// the page leaves the foreground.
		if(activity != null){
			activity.showActionBarLoading(false);
			activity.dismissLoadingDialog();
		}
		super.onPause();
	}
	
	 @Override
	public void onRequestCancelled() {
	}
	
	@Override
	public void onRequestError(int errorCode, String errorMsg) {
		// Transport errors show a generic I/O toast only while visible; errorCode and errorMsg are
		// not used.
		if (isVisible()) {
	           ToastUtils.showToast(getActivity(), R.string.io_error);
	    }
	}

	@Override
	public void onResponseFailure(Object response) {
		// The unchecked cast assumes the failure object is a Response, whose result and message
		// handleResponse reads.
		handleResponse((Response<T>) response);
	}

	@Override
	public void onResume() {
		// The title is reapplied on every resume because sibling pages share the same activity
		// title.
		if(showTitle && getActivity() != null){
			setActivityTitle(getTitle(getActivity()));
		}
		applyActivityState();
		String pageName = PageNames.getPageName(this.getClass());
		if(isTrackingEnabled() && !TextUtils.isEmpty(pageName)){
			AnalyticsUtil.onPageStart(pageName);
		}
		super.onResume();
	}
	
    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard tied to this fragment's view when the page stops.
        DialogUtils.hideInputMethod(getView(), getActivity());
    }
    
    public final QuizUpBaseActivity<?> getBaseActivity(){
    	return activity;
    }
    
}
