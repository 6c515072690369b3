/*
 * Runs on a worker thread and only posts an AchievementRefresher to the given handler, so the view
 * updates happen on the handler's thread.
 */
package com.brireno.quizup.fragment;

import android.os.Handler;

final class AchievementLoader implements Runnable {
    final AchievementDialog fragment;
    private final Handler handler;

    AchievementLoader(AchievementDialog fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.post(new AchievementRefresher(this));
    }
}
