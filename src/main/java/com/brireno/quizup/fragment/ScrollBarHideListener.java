/*
 * Ends the one-second fade built by BarCountdownTask by setting the top bar to GONE. Without this,
 * the bar would return to full opacity when the fade ends, since by default an animation does not
 * keep its final alpha.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.animation.Animation;

final class ScrollBarHideListener implements Animation.AnimationListener {
		final DiscussGroupFragment fragment;

		ScrollBarHideListener(DiscussGroupFragment fragment1) {
			fragment = fragment1;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			fragment.actionBar.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
            
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            
        }
	};
