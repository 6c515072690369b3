package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.event.LoadEventHome;

final class HomeListener implements Animation.AnimationListener {

    final AnimationFactory factory;

    HomeListener(AnimationFactory factory) {
        this.factory = factory;
    }

    /**
     * Each end passes a new LoadEventHome to the factory's bus through post. Start and repeat are
     * ignored.
     */
    public final void onAnimationEnd(Animation animation) {
        this.factory.bus.post(new LoadEventHome());
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
