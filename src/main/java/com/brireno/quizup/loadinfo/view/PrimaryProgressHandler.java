/*
 * Steps the shared progress bar's primary value down one unit per message, from the current
 * primaryRemaining to 0, re-posting through the view's primaryHandler every 1 ms until the counter
 * passes below 0.
 */
package com.brireno.quizup.loadinfo.view;

import android.os.Handler;
import android.os.Message;

final class PrimaryProgressHandler extends Handler{

    final LoadingProgressView view;

    PrimaryProgressHandler(LoadingProgressView view){
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.primaryRemaining >= 0) {
            view.progressBar.setProgress(view.primaryRemaining);
            view.progressBar.invalidate();
            view.primaryRemaining -= 1;
            view.primaryHandler.sendEmptyMessageDelayed(0, 1);
        }
    }
}
