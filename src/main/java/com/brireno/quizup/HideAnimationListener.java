/*
 * Hides the refresh layout when its animation ends by setting it to GONE, so it takes no space
 * afterward. Start and repeat events are ignored.
 */
package com.brireno.quizup;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final MagazineDetailActivity activity;

    HideAnimationListener(MagazineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mRefreshLayout.setVisibility(View.GONE);
    }
}
