package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventWait;

/**
 * When the animation ends, a fresh LoadEventWait goes to owner.bus.c. Nothing happens on start or
 * repeat.
 */
final class WaitEventAnimEndListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    WaitEventAnimEndListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.bus.c(new LoadEventWait());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
