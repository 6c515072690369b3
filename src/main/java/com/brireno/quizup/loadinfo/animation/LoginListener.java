/*
 * When createLoginAnimation's animation ends, plays game sound 3 through SoundManager, then posts
 * LoadEventOpen on the factory's bus; the factory's context must be an Activity, or the cast
 * throws ClassCastException.
 */
package com.brireno.quizup.loadinfo.animation;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.loadinfo.event.LoadEventOpen;

final class LoginListener implements Animation.AnimationListener {

    final AnimationFactory factory;

    LoginListener(AnimationFactory factory) {
        this.factory = factory;
    }

    public final void onAnimationEnd(Animation animation) {
        SoundManager.getInstance((Activity) this.factory.context).playGameSound(3);
        this.factory.bus.post(new LoadEventOpen());
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
