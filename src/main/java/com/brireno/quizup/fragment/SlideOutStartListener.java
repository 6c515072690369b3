/*
 * Closing listener of PlayResultView's score animations. Only the start callback does anything: it
 * plays result sound 3 through the SoundManager looked up from owner.context. Its end starts no
 * further animation, so the chain ends here.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.view.animation.Animation;

import com.brireno.quizup.app.SoundManager;

/**
 * This is the last step of the score chain, on totalText. Its start plays a result sound and its
 * end starts nothing. owner.context must be an Activity.
 */
final class SlideOutStartListener implements Animation.AnimationListener {
	final PlayResultView owner;

	SlideOutStartListener(PlayResultView paramPlayResultView) {
		this.owner = paramPlayResultView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {
		SoundManager manager = SoundManager.getInstance((Activity) this.owner.context);
		manager.playResultSound(3);
	}
}
