/**
 * Stand-in for the Xiaomi push SDK receiver: no push service runs here. A RECEIVE_MESSAGE broadcast, as the push
 * service sends one (the message text in the "content" extra), is handed to onReceiveMessage; no command result is
 * ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            onReceiveMessage(context, new MiPushMessage(intent.getStringExtra("content")));
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }
}
