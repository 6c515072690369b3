/*
 * Listener attached to the shrink-fade on the sort button. All three of its callbacks do nothing,
 * so the animation has no follow-up action.
 */
package com.brireno.quizup.fragment;

import android.view.animation.Animation;

final class ScaleAnimationEndListener
	implements android.view.animation.Animation.AnimationListener
{
	final TopicQuestionFragment owner;

	ScaleAnimationEndListener(TopicQuestionFragment owner)
	{
		super();
		this.owner = owner;
	}

	public final void onAnimationStart(Animation animation)
	{}

	public final void onAnimationRepeat(Animation animation)
	{}

	public final void onAnimationEnd(Animation animation)
	{}
}
