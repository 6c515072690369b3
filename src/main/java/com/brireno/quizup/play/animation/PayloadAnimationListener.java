package com.brireno.quizup.play.animation;

import android.view.animation.Animation;

/**
 * Hands the same payload object to the factory's bus.post on every end. Start and repeat do nothing.
 */
final class PayloadAnimationListener implements Animation.AnimationListener {
    private final Object payload;
    final AnimationFactory factory;

    PayloadAnimationListener(final AnimationFactory factory,final Object payload)
    {
        this.factory = factory;
        this.payload = payload;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        factory.bus.post(payload);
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
