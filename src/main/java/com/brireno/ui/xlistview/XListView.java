/*
 * Touch moves drive two pulls. At the top, the header's height follows the finger and the hint
 * reads release once it passes mHeaderHeight. At the end of the list, an unseen pull distance is
 * counted against the same threshold. Releasing past it, or clicking the footer, sets
 * mPullRefreshing or mPullLoading, shows progress and calls the listener once; stopRefresh and
 * stopLoadMore clear them. The list is its own scroll listener, so it learns the row count and
 * forwards each callback.
 */
package com.brireno.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.R;
import com.brireno.util.DeviceUtils;

/**
 * ListView with pull-down refresh through a header and load-more through a footer. Pulling the
 * first row down past the header height and releasing asks the {@link IXListViewListener} to
 * refresh; pulling up at the end, or clicking the footer, asks it for more. The owner ends them
 * with {@link #stopRefresh()} and {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A scroll listener that is also told whenever the header or footer changes height under the
	 * finger.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		void onXScrolling(View view);
	}

	/** The finger moves this many times farther than the header or footer grows. */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int HEADER_HEIGHT_DIP = 60;

	/**
	 * The value -1 means no finger position is known; ACTION_UP and ACTION_CANCEL set it, and the
	 * next event seen fills it.
	 */
	private float mLastY = -1;

	private OnScrollListener mScrollListener;

	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	/**
	 * Distance pulled up at the end of the list, scaled like the header height; it never shows on
	 * screen and only decides the footer hint and the load.
	 */
	private float mFooterPull;

	/**
	 * Comes from onScroll and counts the header and footer rows too.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The override below only stores the owner's listener, so super makes this list the real
		// listener; onScroll and onScrollStateChanged then forward to the stored one.
		super.setOnScrollListener(this);
		// 60 dip; at a density of 2 that is 120 px, the height the header must pass and the height
		// it holds while refreshing.
		mHeaderHeight = DeviceUtils.dip2px(context, HEADER_HEIGHT_DIP);

		mHeaderView = new LinearLayout(context);
		// Bottom gravity keeps the fixed-height content at the lower edge, so it slides into view
		// as the header grows.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(GONE);
		mHeaderHint = new TextView(context);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderHint);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// A list row of height 0 would be measured at its full size, so the row wraps an inner layout
		// whose height is the pulled distance.
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		headerRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setHeaderState(false);
		addHeaderView(headerRow, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight(DeviceUtils.dip2px(context, 48));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setText(R.string.pull_to_load_more_label);
		mFooterView.addView(mFooterProgress);
		mFooterView.addView(mFooterHint);
		mFooterView.setVisibility(GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it stays below every row and below the
		// footers the owner adds later.
		if (!mIsFooterReady) {
			// The flag keeps a second setAdapter from adding the footer twice.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Clearing a pending load keeps it from blocking a later enable; stopLoadMore then
			// does nothing.
			mPullLoading = false;
		}
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
		setFooterState(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(false);
			// Collapses the header to 0; nothing happens unless a refresh is running, so a stray
			// call cannot hide a header being pulled.
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive without a down seen here; its own position then becomes the start,
		// which gives a first delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header pull needs the first row on screen and either an open header or a downward
			// move, so pushing back up shrinks an open header. Example: a 90 px downward move adds
			// 50 px.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > mHeaderHeight);
				invokeOnScrolling();
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// An upward finger move (negative delta) adds to the pull and a downward one takes
				// away, never below 0; once it passes mHeaderHeight the hint reads release.
				mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
				setFooterState(mFooterPull > mHeaderHeight);
				invokeOnScrolling();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Releasing at the top either starts a refresh, which holds the header at
			// mHeaderHeight, or collapses a short pull; while a refresh runs, the header stays as
			// it is.
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else if (!mPullRefreshing) {
					setHeaderVisibleHeight(0);
				}
			}
			if (mFooterPull > mHeaderHeight && mEnablePullLoad && !mPullLoading) {
				startLoadMore();
			} else if (!mPullLoading) {
				setFooterState(false);
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startRefresh() {
		// Set before setHeaderState so the header shows progress and the refreshing label.
		mPullRefreshing = true;
		setHeaderVisibleHeight(mHeaderHeight);
		setHeaderState(false);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Both the footer click and a release come here; the guard allows one load at a time and
		// ignores the footer while load-more is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(false);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped so that a long push up cannot give a negative height; the cast holds because the
		// header sits in a LinearLayout row.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	/** Shows the header text for the current state; ready means "release now to refresh". */
	private void setHeaderState(boolean ready) {
		mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
		mHeaderHint.setText(mPullRefreshing ? R.string.pull_to_refresh_refreshing_label
				: ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	private void setFooterState(boolean ready) {
		mFooterProgress.setVisibility(mPullLoading ? VISIBLE : GONE);
		mFooterHint.setText(mPullLoading ? R.string.pull_to_refresh_refreshing_label
				: ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_load_more_label);
	}
}
