/*
 * Keeps HomeFragment2's radio tabs and the activity title in step with the page the pager shows.
 */
package com.brireno.quizup.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

import com.brireno.quizup.R;

final class TabPageChangeListener implements OnPageChangeListener {
	final HomeFragment2 fragment;

	TabPageChangeListener(HomeFragment2 fragment) {
		this.fragment = fragment;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int pos, float percent, int selected) {
	}

	public final void onPageSelected(int i) {
		fragment.logger.debug("PageChange onPageSelected:" + i);
		// Indexes with no matching child are skipped. The cast assumes every child of the group is
		// a RadioButton.
		if (fragment.tabGroup.getChildCount() > i) {
			((RadioButton) fragment.tabGroup.getChildAt(i)).setChecked(true);
		}
		// Pages past index 4 leave the title as it is.
		if (i == 0) {
			fragment.setActivityTitle(fragment.getString(R.string.home_tabname_1));
		} else if (i == 1) {
			fragment.setActivityTitle(fragment.getString(R.string.home_populartab_name));
		} else if (i == 2) {
			fragment.setActivityTitle(fragment.getString(R.string.home_hotquiz_tabname));
		} else if (i == 3) {
			fragment.setActivityTitle(fragment.getString(R.string.home_updatetab_name));
		} else if (i == 4) {
			fragment.setActivityTitle(fragment.getString(R.string.home_voice_tabname));
		}
	}
}
