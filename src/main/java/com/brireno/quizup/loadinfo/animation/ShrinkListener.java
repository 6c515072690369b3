/*
 * Ties an animation's end to the load screen's event flow. It keeps the creating AnimationFactory
 * and, on each end, posts LoadEventInit through that factory's bus, so the init step starts only
 * after the shrink completes.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventInit;

/**
 * When the animation ends, a fresh LoadEventInit goes to owner.bus.post. Start and repeat are no-ops.
 */
final class ShrinkListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    ShrinkListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Each end gets its own new event object.
        owner.bus.post(new LoadEventInit());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
