/*
 * Listens to the arrow animation started by showTopBar. When it ends, it sets the countdown to
 * zero, so the next timer tick fades the top bar out, and it reloads the bar info.
 */
package com.brireno.quizup.fragment;

import android.view.animation.Animation;

final class CountdownResetListener implements Animation.AnimationListener{
    final DiscussGroupFragment fragment;

    CountdownResetListener(DiscussGroupFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        fragment.countdown = 0;
        fragment.requestBarInfo();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        
    }

};
