/*
 * Animation listener whose start, repeat and end callbacks all do nothing, so
 * createRotateAnimation's animation posts no event when it ends.
 */
package com.brireno.quizup.loadinfo.animation;

import android.view.animation.Animation;

final class IdleListener implements Animation.AnimationListener {

    final AnimationFactory factory;

    IdleListener(AnimationFactory factory) {
        this.factory = factory;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
