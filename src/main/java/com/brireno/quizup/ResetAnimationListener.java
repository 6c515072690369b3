/*
 * When its animation ends, sets the arrow back to state 0, resets the top divider and reloads the
 * question list, in that order. Start and repeat events are ignored.
 */
package com.brireno.quizup;

import android.view.animation.Animation;

final class ResetAnimationListener implements Animation.AnimationListener {
    final MagazineDetailActivity activity;

    ResetAnimationListener(MagazineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.arrowState = 0;
        activity.resetTopDivider();
        activity.refreshQuestionList();
    }
}
