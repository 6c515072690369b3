/*
 * Turns banner pages by itself: one Runnable moves to the next page and posts itself again every
 * mScrollDuration milliseconds. startScroll, stopScroll and the window attach and detach callbacks
 * decide whether it is queued. mScrolling records that scrolling was asked for, so a pager that is
 * detached and attached again resumes. The nested adapter repeats its views many times over, and
 * setAdapter opens it near the middle of that range.
 */
package com.brireno.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brireno.ui.adapter.MPagerAdapter;

import java.util.ArrayList;

/**
 * A ViewPager that turns to the next page by itself every scroll duration while started. With a
 * {@link CirclePagerAdapter} the pages repeat endlessly in both directions.
 */
public class BannerViewPager extends ViewPager {

	private static final int DEFAULT_DURATION = 4000;

	private int mScrollDuration = DEFAULT_DURATION;

	private boolean mScrolling = false;

	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// After the last page it wraps to page 0; with one page or none nothing moves, but
				// the Runnable still keeps posting itself.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			postDelayed(this, mScrollDuration);
		}
	};

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Time in milliseconds each page stays before the next one comes. */
	public void setSrollDuration(int duration) {
		mScrollDuration = duration;
	}

	public void startScroll() {
		// Removing any pending callback first keeps a single one queued, so calling this twice
		// does not double the pace.
		removeCallbacks(mNextPage);
		mScrolling = true;
		postDelayed(mNextPage, mScrollDuration);
	}

	public void stopScroll() {
		mScrolling = false;
		removeCallbacks(mNextPage);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// An endless adapter starts in the middle on a first page, so the user can go back too.
		if (adapter instanceof CirclePagerAdapter) {
			int size = ((CirclePagerAdapter) adapter).getPagers().size();
			if (size > 1) {
				int middle = adapter.getCount() / 2;
				// Example: 3 views give 3000 pages and middle is 1500; 1500 minus 1500 mod 3 is
				// 1500, which shows view 0 with 1500 pages on either side.
				setCurrentItem(middle - middle % size, false);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mScrolling) {
			startScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the callback is removed; mScrolling stays set, so onAttachedToWindow starts it
		// again.
		removeCallbacks(mNextPage);
		super.onDetachedFromWindow();
	}

	/**
	 * Shows the page views over and over: page n is view n modulo their number. A single view is
	 * shown once.
	 */
	public static class CirclePagerAdapter extends MPagerAdapter {

		/** Rounds of the views; kept moderate, as the pager's scroll offsets are ints. */
		private static final int ROUNDS = 1000;

		public CirclePagerAdapter(ArrayList<View> pagers) {
			super(pagers);
		}

		@Override
		public int getCount() {
			int size = getPagers().size();
			// One view or none is not repeated, and that count also keeps mNextPage from moving
			// it.
			return size > 1 ? size * ROUNDS : size;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getPagers().get(position % getPagers().size());
			// With few views the same one is asked for at two positions; it moves to the newer.
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Kept in place: the view may already show at a neighbouring position.
		}
	}
}
