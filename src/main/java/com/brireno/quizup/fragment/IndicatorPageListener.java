package com.brireno.quizup.fragment;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final BannerFragment fragment;

    IndicatorPageListener(BannerFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {}

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public final void onPageSelected(int arg0) {
        // The old index is cleared first. Positions can exceed the view count, so they are
        // wrapped: 5 views and position 12 give index 2.
        fragment.selectedStates
                .set(fragment.currentIndex, false);
        fragment.selectedStates
                .set(arg0 % fragment.views.size(), true);
        fragment.currentIndex = arg0 % fragment.views.size();
        fragment.tabAdapter.updateData(fragment.selectedStates);
    }

}
