package com.brireno.quizup.app;

import android.app.Activity;
import android.os.Vibrator;

public final class VibrationHelper {
    /** the system-provided vibrator object. */
    public static Vibrator vibrator;

    /**
     * To make the device vibrate.
     * 
     * @param mActivity
     * @param vibrateTime Milliseconds. Maximum length is 5000 milliseconds. (5 seconds)
     */
    public static void vibrate2(final Activity mActivity, final long vibrateTime) {

        if (UserSession.getSettings(mActivity).enableVibration) {
            long vt = vibrateTime;
            if (vibrateTime > 5000L) {
                vt = 5000L;
            }
            vibrator = (Vibrator) mActivity.getSystemService(Activity.VIBRATOR_SERVICE);
            vibrator.vibrate(vt);
        }
    }


}
