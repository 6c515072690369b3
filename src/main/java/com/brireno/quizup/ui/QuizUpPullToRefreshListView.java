/*
 * A pull-to-refresh list view that uses QuizUpLoadingLayout for its loading views and reports
 * scrolling to one optional listener. Header pulls in PULL_FROM_START mode report the header
 * offset with position 0. Normal list scrolling reports the top of the first visible child and the
 * first visible position. List scrolling is not reported while the list sits at its top and is
 * refreshing or showing its header. Both callbacks read the listener that
 * setPullListViewScrollListener stores.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;
import com.brireno.ui.pull2refresh.internal.LoadingLayout;

/**
 * 用了QuizUpLoadingLayout的下拉刷新ListView
 * 
 */
public class QuizUpPullToRefreshListView extends PullToRefreshListView {

	public QuizUpPullToRefreshListView(Context context) {
		super(context);
	}

	public QuizUpPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuizUpPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public QuizUpPullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		// Every loading layout the base class requests is built vertical and starts invisible.
		LoadingLayout layout = new QuizUpLoadingLayout(context, mode, Orientation.VERTICAL, attrs);
		layout.setVisibility(View.INVISIBLE);
		return layout;
	}

	/**
	 * PullListView滚动监听器
	 */
	public interface PullListViewScrollListener {
		public void onPullListViewScrollChanged(int topdistance, int firstVisibleItem);
	}

	private PullListViewScrollListener mListener;

	public void setPullListViewScrollListener(PullListViewScrollListener listener) {
		mListener = listener;
	}

	@Override
	protected void onHeaderScroll(int y) {
		super.onHeaderScroll(y);
		// Only pulls from the start (top) are reported, with y as the distance and 0 as the
		// position; a null listener turns both callbacks off.
		if (mListener != null && getCurrentMode() == Mode.PULL_FROM_START) {
			mListener.onPullListViewScrollChanged(y, 0);
		}
	}

	@Override
	protected void onListViewScrollChanged(int l, int t, int oldl, int oldt) {
		super.onListViewScrollChanged(l, t, oldl, oldt);
		// Any exception thrown while reading children or header state is printed and swallowed, so
		// a scroll event never propagates it.
		try {
			// Child 0 is the topmost row on screen, not adapter item 0; it is null for an empty
			// list, and then nothing is reported.
			View firstVisibleItem = mRefreshableView.getChildAt(0);
			// 列表在顶部且正在刷新或头部可见时不回调
			if (firstVisibleItem != null
					&& (mRefreshableView.getFirstVisiblePosition() > 0
							|| getState() != State.REFRESHING && !getHeaderLayout().isShown())) {
				if (mListener != null) {
					mListener.onPullListViewScrollChanged(firstVisibleItem.getTop(), mRefreshableView.getFirstVisiblePosition());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
