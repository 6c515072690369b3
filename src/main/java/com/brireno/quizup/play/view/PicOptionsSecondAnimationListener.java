/*
 * Hooks into an animation on a PlayPicOptionsView, with the same behaviour as
 * PicOptionsAnimationListener. At start it posts a start event and chains the answer-reveal
 * animation onto the question picture. At end it hides and resets the option views, hides the
 * options bar, starts the hide animation and posts an end event last.
 */
package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsAnimationEndEvent;
import com.brireno.quizup.play.model.OptionsAnimationStartEvent;

final class PicOptionsSecondAnimationListener implements Animation.AnimationListener {

	private final PlayPicOptionsView owner;

	PicOptionsSecondAnimationListener(PlayPicOptionsView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.answerList.setVisibility(View.INVISIBLE);
		owner.questionPic.setVisibility(View.INVISIBLE);
		for (int i = 0; i < owner.optionViews.length; i++) {
			// Null on all four sides removes any icon from the option. setFlags replaces every
			// paint flag with anti-aliasing alone.
			owner.optionViews[i].setCompoundDrawables(null, null, null, null);
			owner.optionViews[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}
		owner.hideOptionsBar();
		owner.startHideAnim();
		owner.eventBus.post(new OptionsAnimationEndEvent());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.eventBus.post(new OptionsAnimationStartEvent());
		owner.questionPic.startAnimation(owner.answerRevealAnim);
	}

}
