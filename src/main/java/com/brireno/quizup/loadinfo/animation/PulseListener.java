/*
 * Links an animation to the event bus through the AnimationFactory that built it. Every time the
 * pulse ends, LoadEventWait subscribers are told through the factory's bus, so the waiting step
 * follows the pulse's timing.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventWait;

/**
 * When the animation ends, a fresh LoadEventWait goes to owner.bus.post. Nothing happens on start or
 * repeat.
 */
final class PulseListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    PulseListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The bus is read from the owner at end time, not when the listener is built.
        owner.bus.post(new LoadEventWait());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
