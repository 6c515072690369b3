/*
 * Drives Weibo login and sharing. login sets the handler, listener and auth objects, then starts
 * authorization; the package's callback classes read this object's context, handler, listener and
 * accountApi, so login must run before they fire. shareWeibo sends a message through the share
 * API, whose reply comes back via handleResponse into onResponse and then to the ShareCallback.
 * The static token helpers persist to the signed-in user's preference file.
 */
package com.brireno.quizup.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.media.BitmapUtil;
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
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.openapi.legacy.AccountAPI;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareManager implements IWeiboHandler.Response {
	Context context;
	private SsoHandler ssoHandler;
	private WeiboAuth weiboAuth;
	AccountAPI accountApi;
	private IWeiboShareAPI shareApi;
	private ShareCallback callback;
	LoginListener listener;
	/**
	 * Created in login on the calling thread, which therefore needs a Looper; every login notice
	 * is posted through it.
	 */
	Handler handler;
	static final Logger logger = Logger.getLogger(WeiboShareManager.class);

	public WeiboShareManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns the transaction id, the current time in milliseconds as a string, even when nothing
	 * was sent because the Weibo app is missing or the environment check failed.
	 */
	public final String shareWeibo(Activity context, String title,
			String content, Bitmap view, String url) {
		WeiboMultiMessage message = new WeiboMultiMessage();

		TextObject text = new TextObject();
		text.text = content;
		text.title = title;

		message.textObject = text;

		// With a URL the post becomes a webpage card whose thumbnail is the bitmap compressed by
		// compressToSize(view, 30), or the launcher icon when no bitmap is given. Without a URL a
		// bitmap is sent as a plain image, and with neither only the text goes.
		if (!TextUtils.isEmpty(url)) {
			WebpageObject webpage = new WebpageObject();
			webpage.identify = Utility.generateGUID();
			webpage.title = title;
			webpage.description = content;

			if (view != null) {
				Bitmap bitmap = BitmapUtil.compressToSize(view, 30);
				if (bitmap != null) {
					webpage.setThumbImage(bitmap);
				}
			} else {
				Drawable d = context.getResources().getDrawable(
						R.drawable.ic_launcher);
				webpage.setThumbImage(((BitmapDrawable) d).getBitmap());
			}

			webpage.actionUrl = url;
			webpage.defaultText = title;

			message.mediaObject = webpage;
		} else if (view != null) {
			message.imageObject = new ImageObject();
			message.imageObject.setImageObject(view);
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		String mTransaction = request.transaction;
		request.multiMessage = message;

		// Created here with the given Activity when login has not already made one.
		if (this.shareApi == null) {
			this.shareApi = WeiboShareSDK.createWeiboAPI(context,
					"YOUR_WEIBO_APP_KEY");
		}

		try {
			if (!this.shareApi.isWeiboAppInstalled()) {
				ToastUtils.showToast(this.context, "未安装微博客户端！");
			} else if (this.shareApi.checkEnvironment(true)) {
				this.shareApi.registerApp();
				this.shareApi.sendRequest(request);
			}

		} catch (WeiboShareException e) {
			e.printStackTrace();
			ToastUtils.showToast(this.context, e.getMessage());
		}

		return mTransaction;
	}

	/**
	 * Clears the whole per-user preference file, not only the token keys, so friend notes and
	 * every other value stored there go too; nothing happens when no user is signed in.
	 */
	public static void clearToken(Context context) {
		UserInfo user = UserSession.getMyUser(context);

		if (user == null) {
			return;
		}

		SharedPreferences.Editor editor = PrefsKeys.getEditor(context, user.uid);
		editor.clear();
		editor.commit();
	}

	/**
	 * Stores the token string and its expiry time under the two keys that loadToken reads back.
	 */
	public static void saveToken(Context context, Oauth2AccessToken token) {
		UserInfo user = UserSession.getMyUser(context);

		if (user == null) {
			return;
		}

		SharedPreferences.Editor editor = PrefsKeys.getEditor(context, user.uid);
		editor.putString("sina_access_token", token.getToken());
		editor.putLong("sina_access_token_expires_time", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * Returns null when no user is signed in or no token string is saved; a token saved without an
	 * expiry gets 0.
	 */
	public static Oauth2AccessToken loadToken(Context context) {
		Oauth2AccessToken sinaToken = null;

		UserInfo user = UserSession.getMyUser(context);

		if (user == null) {
			return sinaToken;
		}

		SharedPreferences prefs = PrefsKeys.getPreferences(context, user.uid);
		String tokenStr = prefs.getString("sina_access_token", "");
		long expireTime = prefs.getLong("sina_access_token_expires_time", 0);

		if (!TextUtils.isEmpty(tokenStr)) {
			sinaToken = new Oauth2AccessToken();
			sinaToken.setToken(tokenStr);
			sinaToken.setExpiresTime(expireTime);
		}

		return sinaToken;
	}

	/**
	 * Must be forwarded from the Activity's onActivityResult so an SSO flow started by login can
	 * finish; when login took the other route, ssoHandler may be null and the call is ignored.
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (this.ssoHandler != null)
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * Each call replaces the listener, handler and context, so only the latest listener hears
	 * results, including results from a flow that is still running.
	 */
	public final void login(Activity context, LoginListener l) {

		this.handler = new Handler();
		this.context = context.getApplicationContext();
		this.listener = l;
		this.weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		shareApi = WeiboShareSDK.createWeiboAPI(this.context,
				"YOUR_WEIBO_APP_KEY");

		int supportApi = shareApi.getWeiboAppSupportAPI();
		boolean isSupport = ApiUtils.isWeiboAppSupportAPI(supportApi);
		int apiInt = supportApi;

		// fall back to a fixed API level when the installed app's level is not supported
		if (!isSupport) {
			apiInt = 10351;
			isSupport = ApiUtils.isWeiboAppSupportAPI(apiInt);
		}

		logger.debug("isSupport: " + isSupport + ", apiInt = " + apiInt);

		WeiboAuthCallback callback = new WeiboAuthCallback(this);

		// When isSupport is true, SSO goes through ssoHandler; otherwise weiboAuth.anthorize is
		// used directly.
		if (isSupport) {
			this.ssoHandler = new SsoHandler(context, this.weiboAuth);
			this.ssoHandler.authorize(callback);

		} else {
			this.weiboAuth.anthorize(callback);

		}

	}

	/**
	 * Passes a reply Intent to the share API with this object as handler, so onResponse runs; it
	 * does nothing until a share API exists.
	 */
	public final void handleResponse(Intent intent) {
		if (this.shareApi != null) {
			boolean isOk = this.shareApi.handleWeiboResponse(intent, this);
			logger.debug("handleWeiboResponse: " + isOk);
		}
	}

	/**
	 * Works like handleResponse but sends the reply to resp, so this class's toast and
	 * ShareCallback are skipped.
	 */
	public final void handleResponseWith(Intent intent, IWeiboHandler.Response resp) {
		if (this.shareApi != null) {
			boolean isOk = this.shareApi.handleWeiboResponse(intent, resp);
			logger.debug("handleWeiboResponse: " + isOk);
		}
	}

	public final void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only codes 0, 1 and 2 are handled, and any other code is ignored; the ShareCallback is
	 * called on success alone.
	 */
	@Override
	public void onResponse(BaseResponse resp) {
		switch (resp.errCode) {
		case 0: // success
			logger.info("微博发布成功!");
			ToastUtils.showToast(this.context, "微博发布成功!");
			if (this.callback != null) {
				this.callback
						.onShareSuccess();
			}
			break;
		case 1: // cancelled
			logger.info("取消发布微博！");
			break;
		case 2: // failed
			logger.warn("微博发布失败!!");
			ToastUtils.showToast(context, "微博发布失败!");
			break;
		}
	}
}
