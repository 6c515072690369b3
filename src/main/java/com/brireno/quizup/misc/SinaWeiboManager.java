/*
 * Wraps the Sina Weibo SDK for login and for sharing posts, and keeps a per-user copy of the OAuth
 * token. Login runs as loginWeibo, then SSO or web authorization, then SinaWeiboAuthListener,
 * which stores the token in ThirdParty.Sina and then asks the account API for the uid; results
 * reach the caller through OnSinaWeiboLoginReadyCallback on mHandler. Sharing builds a
 * multi-message in sendWeibo, and the SDK's reply arrives in onResponse, which calls
 * WeiboSendCallback. Both flows share mWeiboShareAPI, which loginWeibo creates or sendWeibo
 * creates lazily. The static token helpers use the preferences of whichever user BasicDataManager
 * reports as the current one.
 */
package com.brireno.quizup.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SinaUid;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.ApiUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.AccountAPI;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SinaWeiboManager implements IWeiboHandler.Response
{
	private static final Logger LOG = Logger.getLogger(SinaWeiboManager.class);
	/**
	 * Always an application context; loginWeibo replaces it with the application context of the
	 * activity it receives.
	 */
	private Context                         mContext;
	private WeiboAuth                       mWeiboAuth;
	private AccountAPI                      mAccountApi;
	private IWeiboShareAPI                  mWeiboShareAPI;
	private SsoHandler                      mSsoHandler;
	/**
	 * Created only in loginWeibo, on the calling thread, so login must start on a thread with a
	 * Looper; the auth listener relies on it to deliver callbacks on that thread.
	 */
	private Handler                         mHandler;
	private OnSinaWeiboLoginReadyCallback   mOnSinaWeiboLoginReadyCallback;
	private WeiboSendCallback               mWeiboSendCallback;
	/**
	 * Set by sendWeibo; onResponse finishes this activity after every share reply.
	 */
	private Activity act;
	
	public interface OnSinaWeiboLoginReadyCallback
	{
		public void onWeiboLoginSuccess();
		
		public void onWeiboLoginFailed(String errMsg);
	}
	
	public interface WeiboSendCallback
	{
		public void onWeiboSendSucceed(String transaction);
		
		public void onWeiboSendFailed(int errCode, String errMsg);
		
		public void onWeiboSendCancel();
	}
	
	public void setOnSinaWeiboLoginReadyCallback(OnSinaWeiboLoginReadyCallback callback)
	{
		mOnSinaWeiboLoginReadyCallback = callback;
	}
	
	public SinaWeiboManager(Context ctx)
	{
		mContext = ctx.getApplicationContext();
	}
	
	/**
	 * A later call replaces the callback and all SDK objects, so only the most recent login
	 * reports its result.
	 */
	public void loginWeibo(Activity act, OnSinaWeiboLoginReadyCallback callback)
	{
		
		mHandler = new Handler();
		mContext = act.getApplicationContext();
		mOnSinaWeiboLoginReadyCallback = callback;
		mWeiboAuth = new WeiboAuth(act, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_SINA_APP_KEY");
		int apiInt = mWeiboShareAPI.getWeiboAppSupportAPI();
		boolean isSupport = ApiUtils.isWeiboAppSupportAPI(apiInt);
		if (!isSupport)
		{
			// fall back to a fixed API level and check it again
			apiInt = 10351;
			isSupport = ApiUtils.isWeiboAppSupportAPI(10351);
		}
		LOG.d("isSupport: " + isSupport + ", apiInt = " + apiInt);
		
		SinaWeiboAuthListener listener = new SinaWeiboAuthListener();
		// SSO needs a Weibo client that supports the API; otherwise the SDK's web authorization is
		// used and mSsoHandler keeps whatever value it had before.
		if (isSupport)
		{
			mSsoHandler = new SsoHandler(act, mWeiboAuth);
			mSsoHandler.authorize(listener);
		}
		else
		{
			mWeiboAuth.anthorize(listener);
		}
	}
	
	class SinaWeiboAuthListener implements WeiboAuthListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			// Reads the token and expiry as strings from the SDK's result bundle;
			// Oauth2AccessToken turns expires_in into an expiry time.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			ThirdParty.Sina.mAccessToken = new Oauth2AccessToken(token, expires_in);
			// If the session is not valid, neither login callback is called, so the caller gets no
			// result.
			if (ThirdParty.Sina.mAccessToken.isSessionValid())
			{
				mHandler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						ToastUtils.showToast(mContext, R.string.loading_pls_wait);
					}
				});
				mAccountApi = new AccountAPI(ThirdParty.Sina.mAccessToken);
				// The uid request is asynchronous; each of its outcomes is posted back through
				// mHandler before the caller's callback runs.
				mAccountApi.getUid(new RequestListener()
				{
					
					@Override
					public void onIOException(IOException ioe)
					{
						final String errMsg = ioe.getMessage();
						mHandler.post(new Runnable()
						{
							
							@Override
							public void run()
							{
								if (mOnSinaWeiboLoginReadyCallback != null)
								{
									mOnSinaWeiboLoginReadyCallback.onWeiboLoginFailed(errMsg);
								}
							}
						});
					}
					
					@Override
					public void onError(WeiboException we)
					{
						final String errMsg = we.getMessage();
						mHandler.post(new Runnable()
						{
							
							@Override
							public void run()
							{
								if (mOnSinaWeiboLoginReadyCallback != null)
								{
									mOnSinaWeiboLoginReadyCallback.onWeiboLoginFailed(errMsg);
								}
							}
						});
					}
					
					@Override
					public void onComplete(String response)
					{
						LOG.d("getUid: " + response);
						Gson gson = new Gson();
						SinaUid u = gson.fromJson(response, SinaUid.class);
						ThirdParty.Sina.uid = u.uid;
						// A uid of 0 after parsing counts as not logged in, but nothing reports
						// it: the caller gets neither success nor failure.
						if (ThirdParty.Sina.uid != 0)
						{
							mHandler.post(new Runnable()
							{
								
								@Override
								public void run()
								{
									if (mOnSinaWeiboLoginReadyCallback != null)
									{
										mOnSinaWeiboLoginReadyCallback.onWeiboLoginSuccess();
									}
								}
							});
						}
					}
					
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS)
					{
					}
				});
			}
		}
		
		/**
		 * Cancelling only shows a toast; the login callback is not notified.
		 */
		@Override
		public void onCancel()
		{
			ToastUtils.showToast(mContext, R.string.login_is_canceled);
		}
		
		@Override
		public void onWeiboException(WeiboException we)
		{
			ToastUtils.showToast(mContext, we.getMessage());
			LOG.e(we);
			final String errMsg = we.getMessage();
			mHandler.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					if (mOnSinaWeiboLoginReadyCallback != null)
					{
						mOnSinaWeiboLoginReadyCallback.onWeiboLoginFailed(errMsg);
					}
				}
			});
		}
	}
	
	/**
	 * Must be forwarded from the host activity's onActivityResult so the SSO flow can finish; on
	 * the web path mSsoHandler may still be null, and then the call does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mSsoHandler != null)
		{
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Passes share replies to a handler the caller supplies, so this class's onResponse and
	 * WeiboSendCallback are not used.
	 */
	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response resp)
	{
		if (mWeiboShareAPI != null)
		{
			boolean succeed = mWeiboShareAPI.handleWeiboResponse(intent, resp);
			LOG.d("handleWeiboResponse: " + succeed);
		}
	}
	
	/**
	 * Despite the name, this routes the SDK reply to this object's onResponse, which triggers
	 * WeiboSendCallback and finishes act.
	 */
	public void onSavedInstanceState(Intent intent, Bundle savedInstanceState)
	{
		if (mWeiboShareAPI != null)
		{
			boolean succeed = mWeiboShareAPI.handleWeiboResponse(intent, this);
			LOG.d("handleWeiboResponse: " + succeed);
		}
	}
	
	private static final String KEY_SINA_ACCESS_TOKEN = "sina_access_token";
	private static final String KEY_SINA_ACCESS_TOKEN_EXPIRES_TIME = "sina_access_token_expires_time";
	
	/**
	 * Stored under the current user's uid, so each local user keeps a separate token; it does
	 * nothing when no user info is available.
	 */
	public static void keepAccessToken(Context context, Oauth2AccessToken token)
	{
		UserInfo mine = BasicDataManager.getMineUserInfo(context);
		if (mine != null)
		{
			SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(context, mine.uid);
			editor.putString(KEY_SINA_ACCESS_TOKEN, token.getToken());
			editor.putLong(KEY_SINA_ACCESS_TOKEN_EXPIRES_TIME, token.getExpiresTime());
			editor.commit();
		}
	}
	
	public static void clearAccessToken(Context context)
	{
		UserInfo mine = BasicDataManager.getMineUserInfo(context);
		if (mine != null)
		{
			SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(context, mine.uid);
			// clear() removes every key in that user's preference file, not only the two Sina
			// keys.
			editor.clear();
			editor.commit();
		}
	}
	
	/**
	 * Returns null when there is no current user or no saved token; a missing expiry reads as 0.
	 */
	public static Oauth2AccessToken readAccessToken(Context context)
	{
		Oauth2AccessToken token = null;
		UserInfo mine = BasicDataManager.getMineUserInfo(context);
		if (mine != null)
		{
			SharedPreferences pref = SharedPreferenceUtil.getSharedPreferences(context, mine.uid);
			String accessToken = pref.getString(KEY_SINA_ACCESS_TOKEN, "");
			long expiredTime = pref.getLong(KEY_SINA_ACCESS_TOKEN_EXPIRES_TIME, 0);
			if (!TextUtils.isEmpty(accessToken))
			{
				token = new Oauth2AccessToken();
				token.setToken(accessToken);
				token.setExpiresTime(expiredTime);
			}
		}
		return token;
	}
	
	/**
	 * Limit passed to ImageUtils.compressBitmapBytes for the web-page thumbnail.
	 */
	private static final int   MAX_IMAGE_SIZE   = 30;
	
	public void setOnWeiboSendCallback(WeiboSendCallback callback)
	{
		mWeiboSendCallback = callback;
	}
	
	/**
	 * Returns the request's transaction id, the same string that onWeiboSendSucceed later
	 * receives, so callers can match a reply to its send.
	 */
	public String sendWeibo(Activity act, String title, String content, Bitmap thumb, String redirectUrl)
	{
		this.act = act;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		textObject.title = title;
		weiboMessage.textObject = textObject;
		
		// With a link, the post becomes a web-page card whose thumbnail is the compressed bitmap
		// or, with no bitmap, the app logo; if compression returns null, the card has no
		// thumbnail. Without a link, a bitmap is attached uncompressed as an image.
		if (!TextUtils.isEmpty(redirectUrl))
		{
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			mediaObject.description = content;
			
			if (thumb != null)
			{
				Bitmap compressed = ImageUtils.compressBitmapBytes(thumb, MAX_IMAGE_SIZE);
				if (compressed != null)
				{
					mediaObject.setThumbImage(compressed);
				}
			}
			else
			{
				BitmapDrawable bd = (BitmapDrawable) act.getResources().getDrawable(R.drawable.logo);
				mediaObject.setThumbImage(bd.getBitmap());
			}
			
			mediaObject.actionUrl = redirectUrl;
			mediaObject.defaultText = title;
			weiboMessage.mediaObject = mediaObject;
		}
		else if (thumb != null)
		{
			weiboMessage.imageObject = new ImageObject();
			weiboMessage.imageObject.setImageObject(thumb);
		}
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		String transaction = request.transaction;
		request.multiMessage = weiboMessage;
		
		// Covers sends made without a prior login, using the activity rather than the application
		// context.
		if (mWeiboShareAPI == null)
		{
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(act, "YOUR_SINA_APP_KEY");
		}
		
		try
		{
			// If the client is missing, the calling activity is finished at once; if
			// checkEnvironment returns false, nothing is sent, yet a transaction id is still
			// returned.
			if (!mWeiboShareAPI.isWeiboAppInstalled())
			{
				// 新浪微博客户端未安装，提示并退出
				ToastUtils.showToast(mContext, "未安装微博客户端！");
				act.finish();
			}
			else if (mWeiboShareAPI.checkEnvironment(true))
			{
				mWeiboShareAPI.registerApp();
				mWeiboShareAPI.sendRequest(request);
			}
		}
		catch (WeiboShareException e)
		{
			e.printStackTrace();
			ToastUtils.showToast(mContext, e.getMessage());
		}
		return transaction;
	}
	
	@Override
	public void onResponse(BaseResponse baseResp)
	{
		// Codes 0, 1 and 2 map to success, cancel and failure; any other code calls no callback
		// but still finishes the activity.
		switch (baseResp.errCode)
		{
			case 0:
				LOG.i("微博发布成功!");
				ToastUtils.showToast(mContext, "微博发布成功!");
				if (mWeiboSendCallback != null)
				{
					mWeiboSendCallback.onWeiboSendSucceed(baseResp.transaction);
				}
				break;
			case 1:
				LOG.i("取消发布微博！");
				if (mWeiboSendCallback != null)
				{
					mWeiboSendCallback.onWeiboSendCancel();
				}
				break;
			case 2:
				LOG.w("微博发布失败!!");
				ToastUtils.showToast(mContext, "微博发布失败!");
				if (mWeiboSendCallback != null)
				{
					mWeiboSendCallback.onWeiboSendFailed(baseResp.errCode, baseResp.errMsg);
				}
				break;
		}
		
		act.finish();
	}
}
