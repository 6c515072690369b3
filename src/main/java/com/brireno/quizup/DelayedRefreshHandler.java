/*
 * Exits the app through the listener's activity for any message it handles. The message's what and
 * contents are ignored.
 */
package com.brireno.quizup;

import android.os.Handler;
import android.os.Message;

final class DelayedRefreshHandler extends Handler {
    
    final ChallengeClickListener clickListener;
    
    
    DelayedRefreshHandler(ChallengeClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void handleMessage(Message msg) {
    	clickListener.activity.exitApp();
    }

}
