package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventReady;

/**
 * Each time the animation ends, a new LoadEventReady goes to owner.bus.c. Start and repeat
 * callbacks are deliberately empty.
 */
final class ReadyEventAnimEndListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    ReadyEventAnimEndListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.bus.c(new LoadEventReady());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
