/*
 * Keeps the three profile pages (overview, questions, magazines) of ProfileCenterActivity in step
 * with the ViewPager. When a drag starts, each existing fragment that is not the current page gets
 * a header offset, so its content lines up with the shared header before it slides in. When a page
 * is selected, its tab is set non-normal and the other two are set normal.
 */
package com.brireno.quizup;

import android.os.Build;
import android.support.v4.view.ViewPager;

import com.brireno.quizup.fragment.MagazineListFragment;
import com.brireno.quizup.fragment.OverviewFragment;
import com.brireno.quizup.fragment.ProfileQuestionFragment;

public final class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    final ProfileCenterActivity activity;

    public ProfilePageChangeListener(ProfileCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING. Offsets are pushed only when a drag begins,
        // not while the pager settles or sits idle.
        if (scrollState == 1) {
            if ((this.activity.overviewFragment != null) && (this.activity.viewPager.getCurrentItem() != 0)) {
                // On SDK 11 and below the header's measured height is used, and above it the
                // header's bottom edge; either way scrollOffset is added. For example, a bottom of
                // 300 and a scrollOffset of -120 give 180.
                if (Build.VERSION.SDK_INT <= 11) {
                    ((OverviewFragment) this.activity.overviewFragment).setHeaderOffset(
                            this.activity.headerLayout.getMeasuredHeight() + ProfileCenterActivity.scrollOffset);
                } else {
                    ((OverviewFragment) this.activity.overviewFragment).setHeaderOffset(this.activity.headerLayout.getBottom()
                            + ProfileCenterActivity.scrollOffset);
                }

            }

            if ((this.activity.questionFragment != null) && (this.activity.viewPager.getCurrentItem() != 1)) {
                if (Build.VERSION.SDK_INT <= 11) {
                    ((ProfileQuestionFragment) this.activity.questionFragment).setHeaderOffset(this.activity.headerLayout
                            .getMeasuredHeight() + ProfileCenterActivity.scrollOffset);
                } else {
                    ((ProfileQuestionFragment) this.activity.questionFragment).setHeaderOffset(
                            this.activity.headerLayout.getBottom() + ProfileCenterActivity.scrollOffset);
                }
            }

            if ((this.activity.magazineFragment != null) && (this.activity.viewPager.getCurrentItem() != 2)) {
                if (Build.VERSION.SDK_INT <= 11) {
                    ((MagazineListFragment) this.activity.magazineFragment).setHeaderOffset(
                            this.activity.headerLayout.getMeasuredHeight() + ProfileCenterActivity.scrollOffset);
                } else {
                    ((MagazineListFragment) this.activity.magazineFragment).setHeaderOffset(
                            this.activity.headerLayout.getBottom() + ProfileCenterActivity.scrollOffset);
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offSetPixel) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Positions other than 0, 1 and 2 leave all three tabs unchanged.
        switch (position) {
            case 0:
                this.activity.overviewTab.setNormal(false);
                this.activity.contributionTab.setNormal(true);
                this.activity.magazineTab.setNormal(true);
                break;
            case 1:
                this.activity.overviewTab.setNormal(true);
                this.activity.contributionTab.setNormal(false);
                this.activity.magazineTab.setNormal(true);
                break;
            case 2:
                this.activity.overviewTab.setNormal(true);
                this.activity.contributionTab.setNormal(true);
                this.activity.magazineTab.setNormal(false);
                break;
        }
    }
}
