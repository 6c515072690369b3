package com.brireno.quizup.fragment;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener
	implements android.view.animation.Animation.AnimationListener
{
	final TopicQuestionFragment owner;

	public final void onAnimationStart(Animation animation)
	{}

	public final void onAnimationEnd(Animation animation)
	{
		// After the fade, the back-to-top button is removed from layout, not just
		// hidden.
		owner.backToTopView.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{}

	HideOnAnimationEndListener(TopicQuestionFragment owner)
	{
		super();
		this.owner = owner;
	}
}
