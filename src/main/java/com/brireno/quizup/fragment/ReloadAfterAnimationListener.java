/*
 * Runs when the back-to-top icon's rotation ends. It empties the list currently shown, resets that
 * list's paging cursor and asks the owner to load it again.
 */
package com.brireno.quizup.fragment;

import android.view.animation.Animation;

final class ReloadAfterAnimationListener
	implements android.view.animation.Animation.AnimationListener
{
	final TopicQuestionFragment owner;

	ReloadAfterAnimationListener(TopicQuestionFragment owner)
	{
		super();
		this.owner = owner;
	}

	public final void onAnimationStart(Animation animation)
	{}

	public final void onAnimationRepeat(Animation animation)
	{}

	public final void onAnimationEnd(Animation animation)
	{
		// A value of 0 makes the next timer tick start fading the button out.
		owner.countdown = 0;
		if(owner.listType == ListType.LIST_NEW)
		{
			owner.newList.clear();
			owner.lastQids[4] = 0;
		}
		else
		if(owner.listType == ListType.LIST_GOOD)
		{
			if(owner.goodRankType == RankType.RANK_HOT)
			{
				owner.goodHotList.clear();
				owner.upCount = 0;
				owner.lastQids[1] = 0;
			} else
			{
				owner.goodNewList.clear();
				owner.lastUpTime = 0L;
			}
		} else
		if(owner.badRankType == RankType.RANK_HOT)
		{
			owner.badHotList.clear();
			owner.downCount = 0;
			owner.lastQids[3] = 0;
		} else
		{
			owner.badNewList.clear();
			owner.lastDownTime = 0L;
		}
		// The list is now empty, so this call sends a first-page request instead of redrawing.
		owner.onLoginSuccess();
	}
}
