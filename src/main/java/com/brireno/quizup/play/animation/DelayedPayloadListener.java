/*
 * Posts the stored payload to the factory's bus whenever the animation ends, ignoring start and
 * repeat; createDelayedAnimation attaches it.
 */
package com.brireno.quizup.play.animation;

import android.view.animation.Animation;

final class DelayedPayloadListener implements Animation.AnimationListener {
    private final Object payload;
    final AnimationFactory factory;

    DelayedPayloadListener(final AnimationFactory factory, final Object payload)
    {
        this.factory = factory;
        this.payload = payload;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The same object is posted on every end, so every receiver sees one shared instance.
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
