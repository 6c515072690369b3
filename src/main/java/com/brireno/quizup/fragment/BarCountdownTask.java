/*
 * Runs once per second on the fragment's Timer thread and lowers the shared countdown by one on
 * each tick. When the countdown is exactly zero, it builds a one-second fade-out for the top bar
 * and posts it to the UI thread; the fade's end listener then hides the bar.
 */
package com.brireno.quizup.fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.TimerTask;

/**定时器中每个一秒的任务，主要对顶部对话框显示和隐藏的动画控制*/
final class BarCountdownTask extends TimerTask {
    final DiscussGroupFragment fragment;

    BarCountdownTask(DiscussGroupFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void run() {
		// Only the tick that sees zero starts the fade. With countdown set to 3 the ticks go 3→2,
		// 2→1 and 1→0, so the fourth tick fades the bar. The value then drops below zero, and no
		// further fade starts until someone resets it.
		if (fragment.countdown == 0) {
			AlphaAnimation animtion = new AlphaAnimation(1, 0);
			animtion.setDuration(1000L);
			ScrollBarHideListener hideListener = new ScrollBarHideListener(fragment);

			animtion.setAnimationListener(hideListener);
			fragment.getActivity().runOnUiThread(new ShowBarRunnable(fragment, animtion));
		}
		fragment.countdown--;
	}
};
