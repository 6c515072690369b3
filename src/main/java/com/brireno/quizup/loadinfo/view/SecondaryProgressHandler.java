/*
 * Raises the bar's secondary progress by one per message while secondaryRemaining is above 0,
 * which takes the constructor's value of 15 up to the bar's maximum of 30, re-posting through the
 * view's secondaryHandler every 1 ms.
 */
package com.brireno.quizup.loadinfo.view;

import android.os.Handler;
import android.os.Message;

final class SecondaryProgressHandler extends Handler {


    final LoadingProgressView view;

    SecondaryProgressHandler(LoadingProgressView view){
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.secondaryRemaining > 0) {
            view.progressBar.incrementSecondaryProgressBy(+1);
            view.progressBar.invalidate();
            view.secondaryRemaining -= 1;
            view.secondaryHandler.sendEmptyMessageDelayed(0, 1);
        }
    }

}
