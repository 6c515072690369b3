/*
 * Click handler for one profile tab. It moves the ViewPager to its tab index, then sets the header
 * offset on that tab's fragment only, if the fragment exists. It uses the same measured-height or
 * bottom-edge rule as the page-change listener.
 */
package com.brireno.quizup;

import android.os.Build;
import android.view.View;

import com.brireno.quizup.fragment.MagazineListFragment;
import com.brireno.quizup.fragment.OverviewFragment;
import com.brireno.quizup.fragment.ProfileQuestionFragment;

public final class ProfileTabClickListener implements View.OnClickListener {
    /**
     * Page index this listener selects: 0 is overview, 1 is questions and 2 is magazines. The 0
     * set in the constructor is overwritten at once.
     */
    private int tabIndex;
    final ProfileCenterActivity activity;

    public ProfileTabClickListener(ProfileCenterActivity activity, int index) {
        this.tabIndex = 0;
        this.activity = activity;
        this.tabIndex = index;
    }

    @Override
    public final void onClick(View view) {
        // The page is switched before the offset is set, and only the fragment whose index equals
        // tabIndex is touched.
        this.activity.viewPager.setCurrentItem(this.tabIndex);
        if ((this.activity.overviewFragment != null) && (this.tabIndex == 0)) {
            // SDK 11 and below use the measured height, later versions the bottom edge, each plus
            // scrollOffset. For example, a measured height of 250 with a scrollOffset of 50 gives
            // 300.
            if (Build.VERSION.SDK_INT <= 11) {
                ((OverviewFragment) this.activity.overviewFragment).setHeaderOffset(
                        this.activity.headerLayout.getMeasuredHeight() + ProfileCenterActivity.scrollOffset);
            } else {
                ((OverviewFragment) this.activity.overviewFragment).setHeaderOffset(this.activity.headerLayout
                        .getBottom() + ProfileCenterActivity.scrollOffset);
            }
        }

        if ((this.activity.questionFragment != null) && (this.tabIndex == 1)) {
            if (Build.VERSION.SDK_INT <= 11) {
                ((ProfileQuestionFragment) this.activity.questionFragment)
                        .setHeaderOffset(this.activity.headerLayout.getMeasuredHeight() + ProfileCenterActivity.scrollOffset);
            } else {
                ((ProfileQuestionFragment) this.activity.questionFragment)
                        .setHeaderOffset(this.activity.headerLayout.getBottom() + ProfileCenterActivity.scrollOffset);
            }
        }

        if ((this.activity.magazineFragment != null) && (this.tabIndex == 2)) {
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
