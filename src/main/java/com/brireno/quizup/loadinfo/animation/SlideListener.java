/*
 * Turns the end of an animation into a LoadEventPause on the event bus. The bus belongs to the
 * AnimationFactory passed in, so events reach whichever subscribers are registered on that bus
 * when the slide ends.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventPause;

/**
 * On animation end, a new LoadEventPause goes to owner.bus.post. Start and repeat callbacks do
 * nothing.
 */
final class SlideListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    SlideListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A new event is created on every end rather than one being reused.
        owner.bus.post(new LoadEventPause());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
