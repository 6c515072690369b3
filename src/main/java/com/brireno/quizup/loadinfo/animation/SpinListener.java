/*
 * Reports the end of a spin animation as a LoadEventNext on the bus of the owning
 * AnimationFactory. Subscribers to that event move on each time an animation using this listener
 * completes, including when it is restarted.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventNext;

/**
 * Each time an animation this listener is attached to ends, a new LoadEventNext goes to
 * owner.bus.post. Start and repeat do nothing.
 */
final class SpinListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    SpinListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Each end posts a separate new event object.
        owner.bus.post(new LoadEventNext());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
