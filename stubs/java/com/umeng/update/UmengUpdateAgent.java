/** Stand-in for the Umeng update SDK: every check reports "no update" (status 1) to the listener, if set. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        check();
    }

    public static void silentUpdate(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Restores the defaults: no listener. */
    public static void setDefault() {
        listener = null;
    }

    /** Only ever called for an available update, which never happens here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /** The answer arrives later on the main thread, as the check would answer after a request. */
    private static void check() {
        final UmengUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            });
        }
    }
}
