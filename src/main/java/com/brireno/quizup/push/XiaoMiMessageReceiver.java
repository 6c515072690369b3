/*
 * MiPush broadcast receiver that feeds this app's push flow. A register result with exactly one
 * argument hands that id to PushManager.bindPushToken. Other commands only record their arguments
 * in fields, and each command result also stores its result code and reason. Received messages are
 * dispatched as source 1, so they take the handler-based PushNotifyTask path instead of being
 * parsed here.
 */
package com.brireno.quizup.push;

import android.content.Context;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米消息处理
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * These fields hold the last command values this receiver instance has seen; nothing here
     * reads them back.
     */
    private String mAlias;

    private String mXiaoMiUserId;

    private String mStartTime;

    private String mEndTime;

    private String mCommand;

    /**
     * Stays -1 until the first command result arrives.
     */
    private long mResultCode = -1;

    private String mReason;

    private String mTopic;

    private Logger LOG = Logger.getLogger(XiaoMiMessageReceiver.class);

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LOG.debug("onCommandResult:");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if (arguments != null) {
            if ("register".equals(command)) {
                // Only a register result with exactly one argument is used; any other argument
                // count is ignored.
                if (arguments.size() == 1) {
                    //注册成功
                    mXiaoMiUserId = arguments.get(0);
                    if(!TextUtils.isEmpty(mXiaoMiUserId)) {
                        PushManager.bindPushToken(context, mXiaoMiUserId);
                        LOG.debug("requestPushBinding for xiaomi:" + mXiaoMiUserId);
                    }
                }
            } else if ("set-alias".equals(command) || "unset-alias".equals(command)) {
                if (arguments.size() == 1) {
                    mAlias = arguments.get(0);
                }
            } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)
                    || MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
                if (arguments.size() == 1) {
                    mTopic = arguments.get(0);
                }
            } else if ("accept-time".equals(command)) {
                // accept-time carries a start and end pair; any other argument count is ignored.
                if (arguments.size() == 2) {
                    mStartTime = arguments.get(0);
                    mEndTime = arguments.get(1);
                }
            }
        }
        // Stored even when the arguments are null or the command is not recognised.
        mResultCode = message.getResultCode();
        mReason = message.getReason();
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        String messageJson = message.getContent();
        LOG.debug("onReceiveMessage:" + messageJson);
        // Source 1 needs PushManager.handler to be set; otherwise the message is dropped.
        PushManager.dispatchMessage(context, messageJson, 1);
    }
}
