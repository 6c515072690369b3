/*
 * Fades ViewPager pages by their distance from the centre. Alpha falls linearly from 1 at position
 * 0 to 2/3 at -1 or 1, and pages further out are fully transparent.
 */
package com.brireno.quizup;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {

    final NewMainActivity activity;

    public FadePageTransformer(NewMainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void transformPage(View view, float position) {

        if (position < -1){
            view.setAlpha(0);
        } else if (position <= 0){
            view.setAlpha(1+position/3);
        } else if (position <= 1) {
            view.setAlpha(1-position/3);
        } else {
            view.setAlpha(0);
        }
    }
}
