/*
 * Couples an animation to both sound and the bus. The AnimationFactory passed in supplies the
 * context for SoundManager when the animation starts and the bus that receives a new
 * LoadEventRetry when it ends, so the retry step waits for the zoom to finish.
 */
package com.brireno.quizup.loadinfo.animation;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.loadinfo.event.LoadEventRetry;

/**
 * Plays game sound 1 when the animation starts and hands a LoadEventRetry to owner.bus.post when it
 * ends.
 */
final class ZoomListener implements Animation.AnimationListener {
    final AnimationFactory owner;

    ZoomListener(AnimationFactory animationfactory) {
        owner = animationfactory;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // owner.bus is read at end time, so the factory's bus must still be set then.
        owner.bus.post(new LoadEventRetry());
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // owner.context must be an Activity, or this cast throws ClassCastException.
        SoundManager.getInstance((Activity) owner.context).playGameSound(1);
    }
}
