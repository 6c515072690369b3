/*
 * First link of the result screen's chained score animation. When the score-text animation starts,
 * it plays a result sound. When that animation ends, it starts the owner's second animation on the
 * base-score text, which carries the chain on.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;

final class FirstStepAnimationListener implements Animation.AnimationListener {
	final PlayResultView owner;

	FirstStepAnimationListener(PlayResultView paramPlayResultView) {
		this.owner = paramPlayResultView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.baseScoreText.startAnimation(this.owner.secondAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The owner's context is cast to Activity, so the view must have been built with an
		// Activity context.
		SoundManager manager = SoundManager.getInstance((Activity) this.owner.context);
		manager.playResultSound(3);
	}
}
