/*
 * Starts the given animation on the top bar. BarCountdownTask posts this runnable to the UI thread
 * because views may only be animated there, not from the timer thread.
 */
package com.brireno.quizup.fragment;

import android.view.animation.Animation;

final class ShowBarRunnable implements Runnable {
		final DiscussGroupFragment fragment;
		private final Animation animtion;

		ShowBarRunnable(DiscussGroupFragment fragment1, Animation animation) {
			fragment = fragment1;
			animtion = animation;
		}

		@Override
		public final void run() {
			fragment.actionBar.startAnimation(animtion);
		}
	};
