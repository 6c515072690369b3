/*
 * Fades ViewPager pages by position. Outside -1 to 1 a page is transparent. Inside that range,
 * alpha falls linearly from 1 at the centre to 2/3 at either edge.
 */
package com.brireno.quizup;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class FadePageTransformer2 implements ViewPager.PageTransformer {
	final TopicDetailActivity activity;
	
	public FadePageTransformer2(TopicDetailActivity topiccategorydetailactivity) {
		this.activity = topiccategorydetailactivity;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			view.setAlpha(0);
		} else if (position <= 0) {
			// For example, position -0.6 gives -0.2 + 1 = 0.8.
			view.setAlpha(position / 3 + 1);
		} else if (position <= 1) {
			view.setAlpha(1 - position / 3);
		} else {
			view.setAlpha(0);
		}
	}

}
