/*
 * Runs on the fragment's timer thread and counts the back-to-top countdown down by one per tick.
 * On the tick that finds 0, it builds a one-second fade and posts its start to the UI thread,
 * where HideOnAnimationEndListener removes the button from layout.
 */
package com.brireno.quizup.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.TimerTask;

final class RefreshCountdownTask extends TimerTask
{
	final TopicQuestionFragment owner;

	RefreshCountdownTask(TopicQuestionFragment owner)
	{
		super();
		this.owner = owner;
	}

	public final void run()
	{
		if(owner.countdown == 0)
		{
			Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(1000L);
			alphaAnimation.setAnimationListener(new HideOnAnimationEndListener(owner));
			owner.getActivity().runOnUiThread(new StartAnimationRunnable(owner, alphaAnimation));
		}
		owner.countdown--;
	}
}
