/*
 * Registers the device for push, binds the push registration id to the logged-in user on the
 * server, and turns incoming push payloads into notifications. Registration ids from JPush
 * (through register) or from the MiPush receiver reach bindPushToken, which sends them in a
 * TokenRequest; on success, TokenUpdateCallback calls savePushBinded. Incoming messages enter
 * through dispatchMessage. Source 1 is posted to the static handler as a PushNotifyTask, and
 * source 2 goes straight to handleMessage. handleMessage stores unread counters, applies the
 * optional interceptor and the user's push settings, then either shows a notification or fetches
 * unread counts first. All state is static and shared.
 */
package com.brireno.quizup.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.ServerInfo;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.PrefsKeys;
import com.brireno.quizup.storage.MessageStore;
import com.brireno.util.NetworkUtils;

/**
 * 推送服务管理.
 */
public class PushManager {

    /**
     * Source-1 messages are dropped while this is null.
     */
    public static Handler handler;

    /**
     * 注册状态
     */
    public static int pushState = 0;

    static Logger logger = Logger.getLogger(PushManager.class);

    public static void markRegistered() {
        pushState = 2;
    }

    /**
     * 注册极光推送.
     */
    public static void register(Context context) {
        pushState = 2;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);

        // The registration id may still be empty right after init; in that case this call sends
        // nothing to the server.
        String jpushUserId = JPushInterface.getRegistrationID(context);
        if(!TextUtils.isEmpty(jpushUserId))
            bindPushToken(context, jpushUserId);
        Log.d("JPush", "register id: " + jpushUserId);
    }

    /**
     * 提交推送token到服务器.
     */
    public static void bindPushToken(Context context, String pushToken) {
        // Without a network connection the method does nothing, not even log.
        if (NetworkUtils.isNetworkAvailable(context)) {
            pushState = 2;
            /* 注册成功，然后提交token到服务器 */
            if (!TextUtils.isEmpty(pushToken)) {
                UserInfo user = UserSession.getMyUser(context);
                // A token is sent only for a logged-in user; otherwise it is logged and dropped.
                if (user == null) {
                    logger.error("User has not login, should login first!");
                } else {
                    TokenRequest request = new TokenRequest(context, "/dada/user/updateToken");
                    pushState = 2;
                    // The id is sent under jpushUserId even when it comes from the MiPush
                    // receiver.
                    request.addBizParam("jpushUserId", pushToken);
                    FinalRequest<TokenRequest, Void> resetRequest = new FinalRequest<TokenRequest, Void>(context, new ServerInfo(
                            "api.quizserver.example", 80));
                    // TokenUpdateCallback receives the context twice: once for its base class and
                    // once for savePushBinded.
                    resetRequest.doRequest(request, Void.class, new TokenUpdateCallback(context, context));
                }
            }

            logger.debug("requestPushBinding4Baidu: requestPushBinding4Jpush= " + pushToken);
        }
    }

    /**
     * 推送分发.
     */
    public static void dispatchMessage(Context context, String msg, int pushSource) {
        // Source 1 is deferred to the handler's thread, source 2 is handled on the calling thread,
        // and any other value is ignored.
        switch (pushSource) {
            case 1:
                if (handler != null) {
                    handler.post(new PushNotifyTask(context, msg));
                }
                break;

            case 2:
                handleMessage(context, msg);
                break;

            default:
                break;
        }
    }

    /**
     * Acts only when a user is logged in; the editor is keyed by that user's uid.
     */
    public static void savePushBinded(Context context) {
        UserInfo user = UserSession.getMyUser(context);
        if (user != null) {
            SharedPreferences.Editor editor = PrefsKeys.getEditor(context, user.uid);
            pushState = 2;
            editor.commit();
        }
    }

    static void handleMessage(Context context, String msg) {
        // Created per message and handed to the callbacks that may show the notification later.
        NotificationHelper notificationHelper = new NotificationHelper();

        logger.info("handleMessage: " + msg);
        Gson gson = new Gson();
        MessageInfo info = null;
        try {
            // Malformed JSON is logged and leaves info null, which ends handling below.
            info = gson.fromJson(msg, MessageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("gson.fromJson failed: " + e.getMessage());
        }

        if (info != null && context != null) {
            // The counters are stored before any filter or settings check, so they update even for
            // messages that end up showing no notification.
            UserSession.savePrefInt(context, PrefsKeys.unreadChatCount, info.mCount);
            UserSession.savePrefInt(context, PrefsKeys.unreadChallengeCount, info.cCount);
            UserSession.savePrefInt(context, PrefsKeys.unreadDiscussionCount, info.dCount);
            UserSession.savePrefInt(context, PrefsKeys.unreadMissionFinishedCount, info.aCount);

            // an installed filter that rejects the message drops it entirely
            boolean shouldIntercept = false;
            if (PushInterceptorHolder.interceptor != null) {
                shouldIntercept = PushInterceptorHolder.interceptor.accept(info);
                if (!shouldIntercept) {
                    return;
                }
            }

            // With no stored settings, nothing is shown.
            SettingInfo setting = UserSession.getSettings(context);
            if (setting != null) {
                switch (info.type) {
                    case 2:
                    case 4:
                    case 5:
                        logger.debug("onMessage challenge msg");
                        // At this point shouldIntercept is false when no filter is installed and
                        // true when an installed filter accepted the message; only the first case
                        // sends the fetch. The notification then waits for PushMessageCallback.
                        if (setting.challengePushFlag == 1 && !shouldIntercept) {
                            MessageStore.fetchUnreadCount(context, new PushMessageCallback(context,
                                    notificationHelper, context, info));
                        }
                        return;
                    case 3:
                        logger.debug("onMessage chat msg");
                        if (setting.chatPushFlag != 1 || shouldIntercept)
                            return;
                        break;
                    case 6:
                        logger.debug("onMessage group msg");
                        if (setting.chatPushFlag != 1 || shouldIntercept)
                            return;
                        break;
                    // Type 7 goes on to the notification with no settings check.
                    case 7:
                        logger.info("onMessage notice msg");
                        break;
                    // Type 8 never produces a notification.
                    case 8:
                        logger.info("onMessage mission complete msg");
                        return;
                    case 9:
                        logger.debug("onMessage achievement msg");
                        if (shouldIntercept)
                            return;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        // These types notify through PushResponseCallback after the unread-count
                        // fetch, with no settings check.
                        MessageStore.fetchUnreadCount(context, new PushResponseCallback(context,
                                notificationHelper, context, info));
                        return;
                    default:
                        break;
                }
                // Reached by types 3, 6, 7 and 9 after their checks, and by unlisted types.
                notificationHelper.showNotification(context, info);
            }

        }
    }
}
