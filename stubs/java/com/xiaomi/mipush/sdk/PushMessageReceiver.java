/** Stand-in for the Xiaomi push SDK receiver: no push service runs here, so no command result or message is ever delivered. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }
}
