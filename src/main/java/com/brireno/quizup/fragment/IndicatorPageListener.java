/*
 * Keeps the banner's page indicator in step with the pager. On each page selection it clears the
 * old dot, maps the page index onto the banner count and marks that dot; with 3 banners, page 7
 * selects dot 1.
 */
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
        fragment.indicatorItems
                .set(fragment.currentPage, false);
        fragment.indicatorItems
                .set(arg0 % fragment.bannerViews.size(), true);
        // Stored already reduced, so it stays between 0 and size-1 and the next call can clear
        // that dot directly.
        fragment.currentPage = arg0 % fragment.bannerViews.size();
        fragment.indicatorAdapter.updateData(fragment.indicatorItems);
    }

}
