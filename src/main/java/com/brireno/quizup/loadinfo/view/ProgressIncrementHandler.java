/*
 * Raises the bar's primary progress by one per message while progressRemaining is 0 or more, which
 * is 16 steps from the starting 15, re-posting through the view's progressHandler every 1 ms.
 */
package com.brireno.quizup.loadinfo.view;

import android.os.Handler;
import android.os.Message;

final class ProgressIncrementHandler extends Handler {

    final LoadingProgressView view;

    ProgressIncrementHandler(LoadingProgressView view){
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.progressRemaining >= 0) {
            view.progressBar.incrementProgressBy(+1);
            view.progressBar.invalidate();
            view.progressRemaining -= 1;
            view.progressHandler.sendEmptyMessageDelayed(0, 1);
        }
    }
}
