/*
 * Runnable that ChallengeLoadController posts after a rank event. It shows the start button and
 * bottom tips through its owner's view and starts an animation on each.
 */
package com.brireno.quizup.loadinfo.controller;

import android.view.animation.Animation;

import com.brireno.quizup.loadinfo.animation.AnimationFactory;

final class ChallengeStartTask implements Runnable {

    @Override
    public final void run() {
        AnimationFactory animationfactory = owner.animations;
        Animation animation = AnimationFactory.createPopInAnimation();
        // 0 is View.VISIBLE, and each view is made visible before its animation starts.
        owner.view.setChallengeStartVisibility(0);
        owner.view.animateStartButton(animation);
        owner.view.setBottomTipsVisibility(0);
        owner.view.animateBottomTips(owner.animations.createDelayedSlideAnimation());
    }

    final ChallengeLoadController owner;

    ChallengeStartTask(ChallengeLoadController challengeloadcontroller) {
        owner = challengeloadcontroller;
    }
}
