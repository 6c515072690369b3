/*
 * Ends the round intro. When the animation it watches finishes, it clears the fill-after
 * animations left on the three text views, removes the whole RoundInfoView with GONE, and posts
 * RoundIntroFinishedEvent on the view's bus.
 */
package com.brireno.quizup.play.view;

import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.RoundIntroFinishedEvent;

final class RoundAnimationListener implements Animation.AnimationListener {
    final RoundInfoView roundView;

    RoundAnimationListener(RoundInfoView roundInfoView) {
        roundView = roundInfoView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The topic and ready animations fill after; clearing them stops the views from keeping
        // their end state the next time a sequence runs.
        roundView.tvView.clearAnimation();
        roundView.topicView.clearAnimation();
        roundView.readyView.clearAnimation();
        roundView.setVisibility(View.GONE);
        roundView.eventBus.post(new RoundIntroFinishedEvent());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
