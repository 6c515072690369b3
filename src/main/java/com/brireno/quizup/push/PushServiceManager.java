/*
 * Entry point for starting push delivery. It keeps no state of its own and only sets PushManager's
 * static handler and triggers registration.
 */
package com.brireno.quizup.push;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brireno.log.Logger;
import com.brireno.quizup.app.BasicDataManager;

/**
 * Starts push delivery: the application calls init at start-up, the login screens call
 * startPushService once a user is signed in. Registration and the token upload are PushManager's.
 */
public class PushServiceManager {

    private static final Logger LOG = Logger.getLogger(PushServiceManager.class);

    /**
     * Gives PushManager the main-thread handler that its posted messages run on, and starts the
     * service at once for a user who is still signed in from an earlier run.
     */
    public static void init(Application app) {
        // Set before any registration below, so the handler exists by the time register runs.
        PushManager.handler = new Handler(Looper.getMainLooper());
        // Null user info means nobody is signed in, so registration waits for startPushService to
        // be called from login.
        if (BasicDataManager.getMineUserInfo(app) != null) {
            startPushService(app);
        }
    }

    /**
     * Can be called again on each sign-in; it logs and registers every time without checking for
     * earlier calls.
     */
    public static void startPushService(Context context) {
        LOG.d("startPushService");
        PushManager.register(context);
    }
}
