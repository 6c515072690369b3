/*
 * Launches shares to QQ, QQ zone, WeChat friends or timeline, and Sina Weibo, tagging each share
 * with one of the integer type codes below. Every launch path records an analytics event for its
 * type through reportUmengStaticstis. On a confirmed share, requestShareType sends the type to the
 * server at /dada/user/share. QQ confirmation comes through BaseUiListener and Weibo confirmation
 * through the SinaWeiboManager callback. WeChat paths only hand the type to WXEntryActivity after
 * sending the request.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WeiboShareActivity;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 分享统一处理类
 */
public class ShareManager {

	// 邀请分享
	public static final int TYPE_INVITE_SINA = 1;
	/**
	 * Codes are grouped by shared content and then by platform, but values are not consecutive
	 * within a group (challenge uses 7, 8, 15, 16, 17). Changing a value changes the number sent
	 * to the server and the analytics case it falls into.
	 */
	public static final int TYPE_INVITE_WEIXIN = 2;
	public static final int TYPE_INVITE_WEIXIN_TIMELINE = 3;
	public static final int TYPE_INVITE_CONTACT = 4;
	public static final int TYPE_INVITE_QQ = 5;
	public static final int TYPE_INVITE_QQ_ZONE = 6;

	// 好友挑战
	public static final int TYPE_CHALLENGE_WEIXIN = 7;
	public static final int TYPE_CHALLENGE_WEIXIN_TIMELINE = 8;
	public static final int TYPE_CHALLENGE_QQ = 15;
	public static final int TYPE_CHALLENGE_QQ_ZONE = 16;
	public static final int TYPE_CHALLENGE_SINA = 17;
	
	// 分享题目
	public static final int TYPE_QUESION_WEIXIN=9;
	public static final int TYPE_QUESION_WEIXIN_TIMELINE=10;
	public static final int TYPE_QUESION_QQ=18;
	public static final int TYPE_QUESION_QQ_ZONE=19;
	public static final int TYPE_QUESION_SINA=20;
	
	// 分享结果
	public static final int TYPE_PLAY_RESULT_WEIXIN=11;
	public static final int TYPE_PLAY_RESULT_WEIXIN_TIMELINE=12;
	public static final int TYPE_PLAY_RESULT_QQ=21;
	public static final int TYPE_PLAY_RESULT_QQ_ZONE=22;
	public static final int TYPE_PLAY_RESULT_SINA=23;
	
	// 分享成就
	public static final int TYPE_MEDAL_WEIXIN = 13;
	public static final int TYPE_MEDAL_WEIXIN_TIMELINE = 14;
	public static final int TYPE_MEDAL_QQ = 24;
	public static final int TYPE_MEDAL_QQ_ZONE = 25;
	public static final int TYPE_MEDAL_SINA = 26;
	
	// 分享名次
	public static final int TYPE_RANK_WEIXIN=27;
	public static final int TYPE_RANK_WEIXIN_TIMELINE=28;
	public static final int TYPE_RANK_QQ=29;
	public static final int TYPE_RANK_QQ_ZONE=30;
	public static final int TYPE_RANK_SINA=31;
	
	//Banner分享
	public static final int TYPE_BANNER_WEIXIN=32;
	/**
	 * Banner types have no case in reportUmengStaticstis, so sharing them records no analytics
	 * event.
	 */
	public static final int TYPE_BANNER_WEIXIN_TIMELINE=33;
	public static final int TYPE_BANNER_QQ=34;
	public static final int TYPE_BANNER_QQ_ZONE=35;
	public static final int TYPE_BANNER_SINA=36;
	
	/**
	 * The self-authored question types, 37 to 41, also have no analytics case.
	 */
	public static final int TYPE_SHARE_MY_QUESTION_WEIXIN=37;//自出题分享--微信
	public static final int TYPE_SHARE_MY_QUESTION_PENGYOUQUAN=38;//自出题分享--朋友圈
	public static final int TYPE_SHARE_MY_QUESTION_QQ=39;
	public static final int TYPE_SHARE_MY_QUESTION_QZONE=40;
	public static final int TYPE_SHARE_MY_QUESTION_SINA=41;
	
	private static final Logger LOG = Logger.getLogger(ShareManager.class);
	
	/**调用分享返回前的请求，确认分享类型
	 * @param activity
	 * @param type
	 */
	public static void requestShareType(final QuizUpBaseActivity<?> activity, int type){
		LOG.d("requestShareType  type="+type);
		// A type of zero or below sends nothing, so a caller without a meaningful type can pass 0.
		if(type>0){
			AuthorizedRequest req = new AuthorizedRequest(activity, "/dada/user/share");
			req.addBizParam("type", type);
			// The response has no body (Void), and success is only logged.
			activity.doRequest(req, Void.class, new SimpleRequestCallback<Void>(activity) {
				@Override
				public void onResponseSucceed(Response<Void> result) {
					LOG.d("requestShareType succeed ");
				}
			});
		}
	}
	
	/**调用分享返回前的请求，确认分享类型
	 * @param fragment
	 * @param type
	 */
	public static void requestShareType(final QuizUpBaseFragment<?> fragment, int type){
		LOG.d("requestShareType  type="+type);
		if(type>0){
			// The fragment's host activity is the request context, so this must run while the
			// fragment is attached.
			AuthorizedRequest req = new AuthorizedRequest(fragment.getActivity(), "/dada/user/share");
			req.addBizParam("type", type);
			fragment.doRequest(req, Void.class, new SimpleRequestCallback<Void>(fragment.getActivity()) {
				@Override
				public void onResponseSucceed(Response<Void> result) {
					LOG.d("requestShareType succeed ");
				}
			});
		}
	}

	/**分享到QQ（同样需要分享类型）
	 * @param activity
	 * @param isQQ
	 * @param shareType
	 * @param bundle
	 */
	public static void shareToQqOrZone(Activity activity, boolean isQQ, int shareType, Bundle bundle) {
		// A new Tencent instance is built from the application context on every call.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		String appName=activity.getResources().getString(R.string.app_name);
		
		bundle.putString("appName", appName);
		bundle.putString("appName", activity.getResources().getString(R.string.app_name));
		// The site parameter is the app name followed directly by the app id string.
		bundle.putString("site", appName + "YOUR_QQ_APP_ID");// 应用的APPID
		if (isQQ) {
			mTencent.shareToQQ(activity, bundle, new BaseUiListener(activity, shareType));
		} else {
			// Setting cflag to 1 is the only difference from the QQ path; it asks the Tencent SDK
			// to route the share to QQ zone.
			bundle.putInt("cflag", 1);
			mTencent.shareToQQ(activity, bundle, new BaseUiListener(activity, shareType));
		}
		// Recorded when the share is launched, whether or not the user completes it.
		reportUmengStaticstis(activity, shareType);
	}

	// ================================================================================
	private static class BaseUiListener implements IUiListener {

		/**
		 * On success this is cast to QuizUpBaseActivity, so callers of shareToQqOrZone must pass
		 * one.
		 */
		Activity activity;
		int shareType;

		public BaseUiListener(Activity activity,int shareType){
			this.activity=activity;
			this.shareType=shareType;
		}

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		/**
		 * Success means ret == 0 in the SDK response. A null response returns early, and a missing
		 * or non-integer ret leaves -1, so neither case reports to the server.
		 */
		protected void doComplete(JSONObject values) {
			if (values == null) {
				return;
			}
			int ret=-1;
			try {
				ret=values.getInt("ret");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(ret==0){
				LOG.d("分享成功 shareType:"+shareType);
				requestShareType((QuizUpBaseActivity<?>) activity, shareType);
			}
		}
		
		/**
		 * Errors and cancels send nothing to the server and record no further analytics.
		 */
		@Override
		public void onError(UiError e) {
		}
		
		@Override
		public void onCancel() {
		}
	};

	/**跳转到WeiboShareActivity发微博
	 * @param act
	 * @param title
	 * @param text
	 * @param thumbBitmap
	 * @param shareUrl
	 * @param shareType
	 * @return
	 */
	public static String jump2ShareToWeibo(QuizUpBaseActivity<?> act, String title, String text, Bitmap thumbBitmap, String shareUrl, int shareType) {
		// Only opens WeiboShareActivity with the share data as extras and always returns an empty
		// string. Any server report is up to that activity.
		Intent intent=new Intent(act, WeiboShareActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		// The thumbnail travels as PNG bytes under thumbBitmap; when it is null the extra is
		// simply absent.
		if (thumbBitmap!=null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			intent.putExtra("thumbBitmap", baos.toByteArray());
		}
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareType", shareType);
		act.startActivity(intent);
		return "";
	}
	
	/**分享到新浪微博的接口（同样需要shareType）
	 * @param act
	 * @param title
	 * @param text
	 * @param thumbBitmap
	 * @param shareUrl
	 * @param shareType
	 * @return
	 */
	public static String shareToWeibo(final QuizUpBaseActivity<?> act, String title, String text, Bitmap thumbBitmap, String shareUrl, final int shareType) {
		String result="";
		SinaWeiboManager weiboManager = act.getSinaWeiboManager();
		// Without a Weibo manager, nothing is sent and no analytics event is recorded; the empty
		// string is returned.
		if(weiboManager==null){
			return result;
		}
		// Every outcome finishes act. Only success reports the type to the server, and it does so
		// before finishing.
		weiboManager.setOnWeiboSendCallback(new SinaWeiboManager.WeiboSendCallback() {
			@Override
			public void onWeiboSendSucceed(String transaction) {
				requestShareType(act, shareType);
				act.finish();
			}
			@Override
			public void onWeiboSendFailed(int errCode, String errMsg) {
				act.finish();
			}
			@Override
			public void onWeiboSendCancel() {
				act.finish();
			}
		});
		// Logged before sendWeibo runs, so an attempt is counted even if it later fails.
		reportUmengStaticstis(act, shareType);
		return weiboManager.sendWeibo(act, title, text, thumbBitmap, shareUrl);
	}
	
	/**分享给微信(朋友)，第一个参数是activity
	 * @param activity
	 * @param shareType 分享类型
	 * @param mediaMessage
	 */
	public static void shareToWechat(Activity activity, int shareType, WXMediaMessage mediaMessage) {
		shareToWechatOrTimeline(activity, true, shareType, mediaMessage);
	}
	
	/**分享给微信（朋友圈），逻辑同shareToWechat
	 * @param activity
	 * @param shareType
	 * @param mediaMessage
	 */
	public static void shareToWechatTimeline(Activity activity, int shareType, WXMediaMessage mediaMessage) {
		shareToWechatOrTimeline(activity, false, shareType, mediaMessage);
	}
	
	private static void shareToWechatOrTimeline(Activity activity, boolean isWechat, int shareType, WXMediaMessage mediaMessage) {
		// The app must be registered with the WeChat API before sendReq is issued.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = mediaMessage;
		if (isWechat) {
			// WXSceneSession targets a friend chat and WXSceneTimeline the moments timeline; this
			// flag is the only difference between the two public wrappers.
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
		// The share type is stored in WXEntryActivity, because WeChat results arrive there rather
		// than through a listener passed here.
		WXEntryActivity.setShareType(shareType);
		reportUmengStaticstis(activity, shareType);
	}

	/**
	 * Maps a share type to an analytics event id plus a platform label under the key 分享方式; for
	 * example, TYPE_RANK_QQ_ZONE (30) gives EVENT_SHARE_RANK with QQ空间.
	 */
	private static void reportUmengStaticstis(Activity activity, int shareType) {
		HashMap<String, String> args = new HashMap<String, String>();
		String eventId = "";
		switch (shareType) {
		case TYPE_INVITE_SINA:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "新浪微博");
			break;
		case TYPE_INVITE_WEIXIN:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "微信");
			break;
		case TYPE_INVITE_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "微信朋友圈");
			break;
		// Contact invites are labelled 短信, the SMS channel.
		case TYPE_INVITE_CONTACT:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "短信");
			break;
		case TYPE_INVITE_QQ:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "QQ");
			break;
		case TYPE_INVITE_QQ_ZONE:
			eventId = "EVENT_SHARE_INVITE";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_CHALLENGE_WEIXIN:
			eventId = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
			args.put("分享方式", "微信");
			break;
		case TYPE_CHALLENGE_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
			args.put("分享方式", "微信朋友圈");
			break;
		case TYPE_CHALLENGE_QQ:
			eventId = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
			args.put("分享方式", "QQ");
			break;
		case TYPE_CHALLENGE_QQ_ZONE:
			eventId = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_CHALLENGE_SINA:
			eventId = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
			args.put("分享方式", "新浪微博");
			break;
		case TYPE_QUESION_WEIXIN:
			eventId = "EVENT_SHARE_QUESTION";
			args.put("分享方式", "微信");
			break;
		case TYPE_QUESION_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_QUESTION";
			args.put("分享方式", "微信朋友圈");
			break;
		case TYPE_QUESION_QQ:
			eventId = "EVENT_SHARE_QUESTION";
			args.put("分享方式", "QQ");
			break;
		case TYPE_QUESION_QQ_ZONE:
			eventId = "EVENT_SHARE_QUESTION";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_QUESION_SINA:
			eventId = "EVENT_SHARE_QUESTION";
			args.put("分享方式", "新浪微博");
			break;
		case TYPE_PLAY_RESULT_WEIXIN:
			eventId = "EVENT_SHARE_RESULT";
			args.put("分享方式", "微信");
			break;
		case TYPE_PLAY_RESULT_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_RESULT";
			args.put("分享方式", "微信朋友圈");
			break;
		case TYPE_PLAY_RESULT_QQ:
			eventId = "EVENT_SHARE_RESULT";
			args.put("分享方式", "QQ");
			break;
		case TYPE_PLAY_RESULT_QQ_ZONE:
			eventId = "EVENT_SHARE_RESULT";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_PLAY_RESULT_SINA:
			eventId = "EVENT_SHARE_RESULT";
			args.put("分享方式", "新浪微博");
			break;
		case TYPE_MEDAL_WEIXIN:
			eventId = "EVENT_SHARE_ACHIEVEMENT";
			args.put("分享方式", "微信");
			break;
		case TYPE_MEDAL_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_ACHIEVEMENT";
			args.put("分享方式", "微信朋友圈");
			break;
		case TYPE_MEDAL_QQ:
			eventId = "EVENT_SHARE_ACHIEVEMENT";
			args.put("分享方式", "QQ");
			break;
		case TYPE_MEDAL_QQ_ZONE:
			eventId = "EVENT_SHARE_ACHIEVEMENT";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_MEDAL_SINA:
			eventId = "EVENT_SHARE_ACHIEVEMENT";
			args.put("分享方式", "新浪微博");
			break;
		case TYPE_RANK_WEIXIN:
			eventId = "EVENT_SHARE_RANK";
			args.put("分享方式", "微信");
			break;
		case TYPE_RANK_WEIXIN_TIMELINE:
			eventId = "EVENT_SHARE_RANK";
			args.put("分享方式", "微信朋友圈");
			break;
		case TYPE_RANK_QQ:
			eventId = "EVENT_SHARE_RANK";
			args.put("分享方式", "QQ");
			break;
		case TYPE_RANK_QQ_ZONE:
			eventId = "EVENT_SHARE_RANK";
			args.put("分享方式", "QQ空间");
			break;
		case TYPE_RANK_SINA:
			eventId = "EVENT_SHARE_RANK";
			args.put("分享方式", "新浪微博");
			break;
		default:
			break;
		}
		// Types without a case leave eventId empty, so banner, self-question and unknown types
		// record no event.
		if (!TextUtils.isEmpty(eventId)) {
			UmengUtils.onEventInMainActivityFragment(activity, eventId, args);
		}
	}
}
