package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventSkip;

final class SkipListener implements Animation.AnimationListener {

    final AnimationFactory factory;

    SkipListener(AnimationFactory factory) {
        this.factory = factory;
    }

    /**
     * Each end passes a new LoadEventSkip to the factory's bus through post. Start and repeat are
     * ignored.
     */
    public final void onAnimationEnd(Animation animation) {
        this.factory.bus.post(new LoadEventSkip());
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
