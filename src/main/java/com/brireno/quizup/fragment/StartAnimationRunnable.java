/*
 * Starts a prepared animation on the back-to-top view. The timer task posts it through
 * runOnUiThread because views must be touched on the UI thread.
 */
package com.brireno.quizup.fragment;

import android.view.animation.Animation;

final class StartAnimationRunnable
	implements Runnable
{
	private final Animation animation;
	final TopicQuestionFragment owner;

	StartAnimationRunnable(TopicQuestionFragment owner, Animation animation)
	{
		super();
		this.owner = owner;
		this.animation = animation;
	}

	public final void run()
	{
		owner.backToTopView.startAnimation(animation);
	}
}
