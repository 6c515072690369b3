/*
 * Moves RecommendActivity's page indicator to follow the ViewPager. Selecting page 0 or 1 sets the
 * indicator to that index, and any other page leaves it as it is. Scroll callbacks are ignored.
 */
package com.brireno.quizup;

import android.support.v4.view.ViewPager;

public final class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecommendActivity activity;

    public RecommendPageChangeListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
        switch (paramInt) {
            case 0:
                RecommendActivity.setCurrentIndicator(this.activity, 0);
                break;
            case 1:
                RecommendActivity.setCurrentIndicator(this.activity, 1);
                break;
            default:
                break;
        }
    }
}
