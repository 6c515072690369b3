/*
 * Gives a ListView a transparent divider (ColorDrawable(0)) whose height is the deviderLineSize
 * dimension in pixels, so rows are separated by blank space.
 */
package com.brireno.quizup.media;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.brireno.quizup.R;

/**
 * ListView的分割线帮助类
 */
public final class ListDividerHelper {
	
	public static void applyDivider(ListView lv) {
		int dev2 = lv.getContext().getResources()
				.getDimensionPixelSize(R.dimen.deviderLineSize);
		lv.setDivider(new ColorDrawable(0));
		lv.setDividerHeight(dev2);
	}

}
