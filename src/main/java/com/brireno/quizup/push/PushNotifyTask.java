/*
 * Wraps a context and a push message in a Runnable so that PushManager.handleMessage can process
 * the message later, on whichever thread runs it.
 */
package com.brireno.quizup.push;

import android.content.Context;

final class PushNotifyTask implements Runnable {

    private final Context context;

    private final String message;

    PushNotifyTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        PushManager.handleMessage(context, message);
    }

}
