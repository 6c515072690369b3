package com.brireno.quizup;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab titles in step with the pager. Pages 0 to 3 map to home, friends, ranking and
 * profile.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final NewMainActivity activity;

    public TabPageChangeListener(NewMainActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a new page becomes selected.
     * Animation is not necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Everything is cleared first so that at most one title stays selected. Positions above 3
        // leave every title unselected.
        activity.homeTitle.setSelected(false);
        activity.friendsTitle.setSelected(false);
        activity.homeIcon.setSelected(false);
        activity.rankingTitle.setSelected(false);
        activity.profileTitle.setSelected(false);
        // Only the final selection matters here. Scroll progress and scroll state are ignored
        // below.
        switch (position) {
            case 0:
                activity.homeTitle.setSelected(true);
                break;
            case 1:
                activity.friendsTitle.setSelected(true);
                break;
            case 2:
                activity.rankingTitle.setSelected(true);
                break;
            case 3:
                activity.profileTitle.setSelected(true);
                break;
        }
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
     * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
     * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
