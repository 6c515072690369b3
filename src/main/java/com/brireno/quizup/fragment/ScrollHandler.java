/*
 * Turns message 1 into a CollapseRunnable posted on this same handler 50 ms later; every other
 * message code is ignored.
 */
package com.brireno.quizup.fragment;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final HomeTabsFragment owner;
    ScrollHandler(HomeTabsFragment homeTabsFragment) {
        super();
        owner = homeTabsFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            postDelayed(new CollapseRunnable(this), 50);
        }
    }
}
