/*
 * Extends XListView with a scroll listener, installed in the constructor, that reports the first
 * visible child's position through Callbacks. Positions are judged against a header view given to
 * setHeaderView. Nothing is reported until both a callback and a header view are set and the list
 * has at least one child.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.brireno.ui.xlistview.XListView;

public class ObservableListView extends XListView {

	public interface Callbacks {
		/**
		 * Called when the ListView is scrolled.
		 * 
		 * @param scrollY
		 *            Scroll position in pixels.
		 */
		void onScrollChanged(int scrollY);

		/**
		 * Called when a down motion event has occurred.
		 */
		void onDownMotionEvent();

		/**
		 * Called when an up (or cancel) motion event has occurred.
		 */
		void onUpOrCancelMotionEvent();

		void onScrollTop();

	}

	private Callbacks mCallbacks;
	private View mHeaderView;

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// If the first child's top is -40, onScrollChanged(-40) is called. If its top is
				// zero or more but its bottom, say 120, is less than a 200 px header height,
				// onScrollChanged(120) is called. Otherwise nothing is reported. When the header
				// is set but not shown, onScrollTop fires instead.
				if (mCallbacks != null && getChildCount() > 0) {
					// first item
					if (mHeaderView != null && mHeaderView.isShown()) {
						int baseLine = 0;
						if (getChildAt(0).getTop() < baseLine) {
							mCallbacks.onScrollChanged(getChildAt(0).getTop());
						} else if (getChildAt(0).getBottom() < mHeaderView
								.getMeasuredHeight()) {
							mCallbacks.onScrollChanged(getChildAt(0).getBottom());
						}
					} else if (mHeaderView != null && !mHeaderView.isShown()) {
						mCallbacks.onScrollTop();
					}

				}
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public void setCallbacks(Callbacks listener) {
		mCallbacks = listener;
	}

}
