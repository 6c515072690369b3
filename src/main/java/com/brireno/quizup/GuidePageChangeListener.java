package com.brireno.quizup;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

final class GuidePageChangeListener implements OnPageChangeListener {
	
	final GuideActivity activity;
	
	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg) {
		// currPosition is updated before the bounds check, so the swipe-to-finish test sees the
		// page even without indicators.
		activity.currPosition = arg;
		if(activity.mRadioGroup == null ||
				activity.mRadioGroup.getChildCount() <=  arg
				) {
			return;
		}
		((RadioButton)activity.mRadioGroup.getChildAt(arg)).setChecked(true);
		// oldPosition advances only when an indicator exists for the page.
		activity.oldPosition = activity.currPosition;
	}

}
