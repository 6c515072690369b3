/*
 * Listener on PlayResultView's bonusText animation that carries the score chain one step further:
 * when it ends, totalText starts owner.fourthAnimation. The owner's fields are read when each
 * callback fires, so totalText and fourthAnimation must be set before bonusText starts animating.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;

/**
 * This is step three of the score chain. When bonusText's animation ends it starts totalText's,
 * and each start plays a result sound. owner.context must be an Activity.
 */
final class SlideOutEndListener implements Animation.AnimationListener {
	final PlayResultView owner;

	SlideOutEndListener(PlayResultView paramPlayResultView) {
		this.owner = paramPlayResultView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.owner.totalText.startAnimation(this.owner.fourthAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		SoundManager manager = SoundManager.getInstance((Activity) this.owner.context);
		manager.playResultSound(3);
	}
}
