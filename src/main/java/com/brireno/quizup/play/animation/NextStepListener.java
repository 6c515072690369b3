package com.brireno.quizup.play.animation;

import android.view.animation.Animation;

import com.brireno.quizup.play.model.AnimationDoneEvent;

/**
 * Sends a new AnimationDoneEvent to the factory's bus.post on every end. Start and repeat are
 * ignored.
 */
final class NextStepListener implements Animation.AnimationListener {
    final AnimationFactory factory;

    NextStepListener(final AnimationFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        factory.bus.post(new AnimationDoneEvent());
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
