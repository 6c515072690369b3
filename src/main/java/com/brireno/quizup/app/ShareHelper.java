/*
 * Starts shares to Weibo, to a WeChat chat or the timeline, and to QQ or Qzone, and every path
 * tracks the share by an integer shareType. Each launch logs an analytics event right away through
 * reportShareEvent, before the outcome is known. Success is reported to the server later by
 * reportShareType: ShareDoneAction calls it for Weibo and ShareUiListener for QQ, while for WeChat
 * the type is handed to WXEntryActivity.setShareType. Types of 0 or below are never sent to the
 * server, and types outside 1–31 produce no analytics event.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.WeiboShareManager;
import com.brireno.quizup.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public class ShareHelper {

    /**
     * Package-visible so that ShareTypeCallback and ShareUiListener log through this same logger.
     */
    static final Logger log = Logger.getLogger(ShareHelper.class);

    // QQ互联应用的appid
    private static final String QQ_CONNECT_APPID = "YOUR_QQ_APP_ID";

    // 微信应用的appid
    private static final String WEIXIN_APPID = "YOUR_WECHAT_APP_ID";

    /**
     * Shares through a WeiboShareManager of its own and returns the transaction id.
     */
    public static String shareContent(QuizUpBaseActivity<?> activity, String body, String link, Bitmap bitmap, String description, int shareType) {
        // The callback is set before shareWeibo runs so that a reported success reaches
        // ShareDoneAction; the analytics event is logged before the share itself, and the return
        // value comes straight from shareWeibo.
        WeiboShareManager weibo = new WeiboShareManager(activity);
        if (weibo == null) return "";

        weibo.setCallback(new ShareDoneAction(activity, shareType));
        reportShareEvent(activity, shareType);
        return weibo.shareWeibo(activity, body, link, bitmap, description);
    }

    /**
     * Maps shareType to an analytics event name plus a 分享方式 (share method) parameter naming the
     * channel. Types 1–6 are invites, 7–8 and 15–17 are challenges to outside friends, 9–10 and
     * 18–20 are questions, 11–12 and 21–23 are results, 13–14 and 24–26 are achievements, and
     * 27–31 are rankings. For example, 16 gives EVENT_SHARE_CHALLENGE_OUTTER_FRIEND with the
     * method QQ空间 (Qzone).
     */
    private static void reportShareEvent(Activity activity, int shareType) {

        // An empty event marks an unmapped type, and the check after the switch then skips
        // tracking, so type 0 or 32 logs nothing.
        String event = "";
        HashMap<String, String> params = new HashMap<String, String>();
        
        switch (shareType) {
            case 1:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "新浪微博");
                break;
            case 2:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "微信");
                break;
            case 3:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "微信朋友圈");
                break;
            case 4:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "短信");
                break;
            case 5:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "QQ");
                break;
            case 6:
                event = "EVENT_SHARE_INVITE";
                params.put("分享方式", "QQ空间");
                break;

            case 7:
                event = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
                params.put("分享方式", "微信");
                break;
            case 8:
                event = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
                params.put("分享方式", "微信朋友圈");
                break;
            case 9:
                event = "EVENT_SHARE_QUESTION";
                params.put("分享方式", "微信");
                break;
            case 10:
                event = "EVENT_SHARE_QUESTION";
                params.put("分享方式", "微信朋友圈");
                break;
            case 11:
                event = "EVENT_SHARE_RESULT";
                params.put("分享方式", "微信");
                break;
            case 12:
                event = "EVENT_SHARE_RESULT";
                params.put("分享方式", "微信朋友圈");
                break;
            case 13:
                event = "EVENT_SHARE_ACHIEVEMENT";
                params.put("分享方式", "微信");
                break;
            case 14:
                event = "EVENT_SHARE_ACHIEVEMENT";
                params.put("分享方式", "微信朋友圈");
                break;
            case 15:
                event = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
                params.put("分享方式", "QQ");
                break;
            case 16:
                event = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
                params.put("分享方式", "QQ空间");
                break;
            case 17:
                event = "EVENT_SHARE_CHALLENGE_OUTTER_FRIEND";
                params.put("分享方式", "新浪微博");
                break;
            case 18:
                event = "EVENT_SHARE_QUESTION";
                params.put("分享方式", "QQ");
                break;
            case 19:
                event = "EVENT_SHARE_QUESTION";
                params.put("分享方式", "QQ空间");
                break;
            case 20:
                event = "EVENT_SHARE_QUESTION";
                params.put("分享方式", "新浪微博");
                break;
            case 21:
                event = "EVENT_SHARE_RESULT";
                params.put("分享方式", "QQ");
                break;
            case 22:
                event = "EVENT_SHARE_RESULT";
                params.put("分享方式", "QQ空间");
                break;
            case 23:
                event = "EVENT_SHARE_RESULT";
                params.put("分享方式", "新浪微博");
                break;
            case 24:
                event = "EVENT_SHARE_ACHIEVEMENT";
                params.put("分享方式", "QQ");
                break;
            case 25:
                event = "EVENT_SHARE_ACHIEVEMENT";
                params.put("分享方式", "QQ空间");
                break;
            case 26:
                event = "EVENT_SHARE_ACHIEVEMENT";
                params.put("分享方式", "新浪微博");
                break;

            case 27:
                event = "EVENT_SHARE_RANK";
                params.put("分享方式", "微信");
                break;
            case 28:
                event = "EVENT_SHARE_RANK";
                params.put("分享方式", "微信朋友圈");
                break;
            case 29:
                event = "EVENT_SHARE_RANK";
                params.put("分享方式", "QQ");
                break;
            case 30:
                event = "EVENT_SHARE_RANK";
                params.put("分享方式", "QQ空间");
                break;
            case 31:
                event = "EVENT_SHARE_RANK";
                params.put("分享方式", "新浪微博");
                break;
        }

        if (!TextUtils.isEmpty(event))
            AnalyticsUtil.trackEventWithActivitySource(activity, event, params);
    }

    /**
     * Sends to a single WeChat chat; the true flag selects WXSceneSession in sendWeChatMessage.
     */
    public static void shareToWeChatSession(Activity activity, int shareType, WXMediaMessage msg) {
        sendWeChatMessage(activity, true, shareType, msg);
    }

    /**
     * Same as the session variant, but the false flag posts to the WeChat timeline
     * (WXSceneTimeline).
     */
    public static void shareToWeChatTimeline(Activity activity, int shareType, WXMediaMessage msg) {
        sendWeChatMessage(activity, false, shareType, msg);
    }

    /**
     * Creates a Tencent instance on each call and fills the caller's Bundle in place with the app
     * name and a site value built as the app name followed by the QQ app id. It then opens the QQ
     * share UI with a ShareUiListener, which reports the type only when the result has ret 0.
     */
    public static void shareToQQ(Activity activity, boolean isQzone, int shareType, Bundle param) {
        Tencent tencent = Tencent.createInstance(QQ_CONNECT_APPID, activity.getApplicationContext());

        String biye = activity.getResources().getString(R.string.app_name);
        param.putString("appName", biye);
        param.putString("appName", activity.getResources().getString(R.string.app_name));
        param.putString("site", biye + QQ_CONNECT_APPID);
        if (isQzone) tencent.shareToQQ(activity, param, new ShareUiListener(activity, shareType));
        else {
            // The non-Qzone path adds cflag=1 before making the same shareToQQ call; the Qzone
            // path sends the bundle unchanged.
            param.putInt("cflag", 1);
            tencent.shareToQQ(activity, param, new ShareUiListener(activity, shareType));
        }
        // The analytics event is logged after the share UI is opened, not when the share
        // completes.
        reportShareEvent(activity, shareType);
    }

    /**
     * Registers the WeChat app id, then sends a request whose transaction id is the current time
     * in milliseconds, so each call gets a fresh id.
     */
    private static void sendWeChatMessage(Activity context, boolean isSession, int shareType, WXMediaMessage msg) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APPID);
        api.registerApp(WEIXIN_APPID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (isSession)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

        // The request carries no callback of its own, so the type is handed to WXEntryActivity
        // through its static setter.
        WXEntryActivity.setShareType(shareType);
        reportShareEvent(context, shareType);
    }

    /**
     * 上报分享成功类型
     */
    public static void reportShareType(QuizUpBaseActivity<?> context, int shareType) {
        // Only positive types are sent, as a TokenRequest to /dada/user/share with the biz param
        // type. The request goes through the activity's requestWithCallback and expects no
        // response body (Void.class), and ShareTypeCallback only logs success. For example, type
        // 12 posts type=12, while type 0 is only logged.
        log.debug("requestShareType " + " type=" + shareType);
        if (shareType > 0) {
            final TokenRequest request = new TokenRequest(context, "/dada/user/share");
            request.addBizParam("type", shareType);
            context.requestWithCallback(request, Void.class, new ShareTypeCallback(context));
        }
    }
}
