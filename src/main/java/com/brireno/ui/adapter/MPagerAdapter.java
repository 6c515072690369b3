package com.brireno.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter over a fixed list of page views.
 */
public class MPagerAdapter extends PagerAdapter {

	private final ArrayList<View> mPagers;

	public MPagerAdapter(ArrayList<View> pagers) {
		mPagers = pagers;
	}

	public List<View> getPagers() {
		return mPagers;
	}

	@Override
	public int getCount() {
		return mPagers.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mPagers.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
