package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventSplash;

final class SplashListener implements Animation.AnimationListener {

    final AnimationFactory factory;

    SplashListener(AnimationFactory factory) {
        this.factory = factory;
    }

    /**
     * Each end passes a new LoadEventSplash to the factory's bus through post. Start and repeat are
     * ignored.
     */
    public final void onAnimationEnd(Animation animation) {
        this.factory.bus.post(new LoadEventSplash());
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
