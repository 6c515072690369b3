/*
 * Gives the base class a ScrollView built from this view's attributes and reports whether it is
 * scrolled to its top or bottom edge. Every child that is not the base's own goes into that
 * ScrollView.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.internal.LoadingLayout;

/**
 * Pull-to-refresh around a ScrollView. Children given in a layout go into the ScrollView, so the
 * layout's content scrolls and can be pulled at either end.
 */
public class Pull2RefreshScrollView extends PullToRefreshBase<ScrollView> {

	public Pull2RefreshScrollView(Context context) {
		super(context);
	}

	public Pull2RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// The attributes carry this view's own id; the scroll view gets another so the two keep
		// separate saved states.
		scrollView.setId(android.R.id.list);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View content = mRefreshableView.getChildAt(0);
		// E.g. content 1500 px tall in a 600 px view is ready from scrollY 900; with no content
		// the end always counts as reached.
		return content == null
				|| mRefreshableView.getScrollY() >= content.getHeight() - mRefreshableView.getHeight();
	}

	/**
	 * The base adds its header, footer and scroll view here; any other child is content.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// ViewGroup's other addView overloads all end here, so inflated children and calls from
		// code alike pass this check.
		if (child instanceof LoadingLayout || child == mRefreshableView) {
			super.addView(child, index, params);
		} else {
			// ScrollView accepts only one direct child, so a layout giving this view two content
			// children fails here.
			mRefreshableView.addView(child, index, params);
		}
	}
}
