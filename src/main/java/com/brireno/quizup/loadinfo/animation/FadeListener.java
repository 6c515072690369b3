/*
 * Links an animation to the load screen's event bus. The listener keeps the AnimationFactory that
 * created it and, at every end, posts through that factory's bus, so LoadEventReady subscribers
 * take the next step only once the fade has finished.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventReady;

/**
 * Each time the animation ends, a new LoadEventReady goes to owner.bus.post. Start and repeat
 * callbacks are deliberately empty.
 */
final class FadeListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    FadeListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A new event object is made for every end, so no two ends share one instance.
        owner.bus.post(new LoadEventReady());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
