package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventPause;

/**
 * On animation end, a new LoadEventPause goes to owner.bus.c. Start and repeat callbacks do
 * nothing.
 */
final class PauseEventAnimEndListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    PauseEventAnimEndListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.bus.c(new LoadEventPause());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
