/*
 * Second link of the result screen's score animation chain. It plays a result sound when the
 * base-score animation starts. When that animation ends, it starts the owner's third animation on
 * the bonus text.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;

final class SecondStepAnimationListener implements Animation.AnimationListener {
	final PlayResultView owner;

	SecondStepAnimationListener(PlayResultView paramPlayResultView) {
		this.owner = paramPlayResultView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.bonusText.startAnimation(this.owner.thirdAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		// Plays the same sound as the first step as each score line appears; the owner's context
		// must be an Activity for the cast.
		SoundManager manager = SoundManager.getInstance((Activity) this.owner.context);
		manager.playResultSound(3);
	}
}
