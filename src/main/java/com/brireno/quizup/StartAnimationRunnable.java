package com.brireno.quizup;

import android.view.animation.Animation;

/**
 * Starts the given animation on mRefreshLayout whenever this runnable is executed.
 */
final class StartAnimationRunnable implements Runnable {
    final MagazineDetailActivity activity;

    private final Animation animation;

    StartAnimationRunnable(MagazineDetailActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void run() {
        activity.mRefreshLayout.startAnimation(animation);
    }
}
