/*
 * Sets the bar's secondary progress to secondaryOffsetRemaining plus 15 while the counter is above
 * 0, so from the starting counter of 15 it walks the value from 30 down to 16, re-posting through
 * the view's secondaryOffsetHandler every 1 ms.
 */
package com.brireno.quizup.loadinfo.view;

import android.os.Handler;
import android.os.Message;

final class SecondaryOffsetHandler extends Handler {

    final LoadingProgressView view;

    SecondaryOffsetHandler(LoadingProgressView view){
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.secondaryOffsetRemaining > 0) {
            view.progressBar.setSecondaryProgress(view.secondaryOffsetRemaining + 15);
            view.progressBar.invalidate();
            view.secondaryOffsetRemaining -= 1;
            view.secondaryOffsetHandler.sendEmptyMessageDelayed(0, 1);
        }
    }

}
