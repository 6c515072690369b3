/*
 * Registers itself as the ListView's only real scroll listener and forwards every event to the
 * listener set from outside, so each onScroll can also recompute the pinned header.
 * updatePinnedHeader asks the SectionedBaseAdapter which section the first visible row belongs to.
 * It builds and measures that section's header as a detached view, then works out how far the next
 * section's header pushes it upward. dispatchDraw paints that view over the children at the
 * computed offset. A new adapter drops the cached header so it is rebuilt from the new data.
 */
package com.brireno.quizup.ui.pinned_header_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the section at the top drawn over
 * the list; the next section's header pushes it up as it arrives. The pinned header is only
 * drawn, taps go to the rows below it. A scroll listener set from outside still hears every
 * scroll.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter mAdapter;
	private OnScrollListener mOnScrollListener;
	private View mPinnedHeader;
	private int mPinnedSection = -1;
	private float mHeaderOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// This must go to super: the override below only stores an outside listener, so calling it
		// here would never hook this view up.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter that is not sectioned leaves mAdapter null, which turns pinning off in
		// updatePinnedHeader.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mPinnedHeader = null;
		mPinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		updatePinnedHeader(firstVisibleItem, visibleItemCount);
	}

	/**
	 * No header is pinned while the list's own header views are at the top or the adapter is
	 * empty.
	 */
	private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
		// This is the adapter position of the first visible row. It is negative while views added
		// with addHeaderView are still at the top.
		int position = firstVisibleItem - getHeaderViewsCount();
		// A width of 0 means the list is not laid out yet, so the header could not be measured to
		// fit.
		if (mAdapter == null || position < 0 || mAdapter.getCount() == 0 || getWidth() == 0) {
			mPinnedHeader = null;
			invalidate();
			return;
		}
		int section = mAdapter.getSectionForPosition(position);
		// The header is rebuilt only when the section changes. The old header goes in as
		// convertView so the adapter can reuse it.
		if (mPinnedHeader == null || section != mPinnedSection) {
			mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
			mPinnedSection = section;
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			android.view.ViewGroup.LayoutParams params = mPinnedHeader.getLayoutParams();
			// A fixed positive height in the header's layout params is honoured. MATCH_PARENT,
			// WRAP_CONTENT or no params let the header take the height it asks for.
			int heightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mPinnedHeader.measure(widthSpec, heightSpec);
			// The header is never added as a child, so it must be measured and laid out by hand
			// before draw can render anything.
			mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
		}

		// Pushes the pinned header up by as much as the next section's header overlaps it.
		mHeaderOffset = 0;
		// The adapter position of the next header plus the list's header view count gives a
		// ListView position comparable with firstVisibleItem. The last section has no next header,
		// so -1 keeps the offset at 0.
		int nextHeader = section + 1 < mAdapter.getSectionCount()
				? mAdapter.getPositionForSection(section + 1) + getHeaderViewsCount() : -1;
		if (nextHeader >= firstVisibleItem && nextHeader < firstVisibleItem + visibleItemCount) {
			View next = getChildAt(nextHeader - firstVisibleItem);
			if (next != null && next.getTop() < mPinnedHeader.getMeasuredHeight()) {
				// Example: a 60 px pinned header with the next header's top at 20 gives an offset
				// of -40, so its bottom edge meets the incoming header.
				mHeaderOffset = next.getTop() - mPinnedHeader.getMeasuredHeight();
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedHeader != null) {
			int saved = canvas.save();
			// Shifting by the left padding matches the width measured without padding. The clip
			// keeps the header from spilling outside its measured box.
			canvas.translate(getPaddingLeft(), mHeaderOffset);
			canvas.clipRect(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
			mPinnedHeader.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}
}
