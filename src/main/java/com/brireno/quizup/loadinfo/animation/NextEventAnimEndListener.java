package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventNext;

/**
 * Each time an animation this listener is attached to ends, a new LoadEventNext goes to
 * owner.bus.c. Start and repeat do nothing.
 */
final class NextEventAnimEndListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    NextEventAnimEndListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.bus.c(new LoadEventNext());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
