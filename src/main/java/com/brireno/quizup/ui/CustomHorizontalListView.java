/*
 * The scroll position lives in two fields: mNextX, the target moved by drags and flings, and
 * mCurrentX, the position last laid out. Every onLayout turns their difference into dx, drops
 * children scrolled off either side into mRemovedViews, adds adapter views to fill the gaps, then
 * shifts all children by dx. mLeftViewIndex, mRightViewIndex and mDisplayOffset together tie the
 * attached children to adapter positions, so any code that adds or removes children must keep all
 * three in step. A running fling keeps itself going by requesting a layout every frame.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays the adapter's views out in one row and scrolls sideways by drag and fling.
 * Only the visible items are attached; items scrolled out are reused for the next ones. A tap on
 * an item goes to the OnItemClickListener. A change of the data starts the row from the left
 * again.
 */
public class CustomHorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position just left of the first attached child. */
	private int mLeftViewIndex = -1;
	/** Adapter position just right of the last attached child. */
	private int mRightViewIndex = 0;
	/** Left edge of the first attached child. */
	private int mDisplayOffset = 0;
	/**
	 * The scroll x already applied to the children; 0 is the left end.
	 */
	private int mCurrentX = 0;
	/**
	 * The scroll x wanted by the next layout, which clamps it to the range 0 to mMaxX.
	 */
	private int mNextX = 0;
	/**
	 * The largest scroll x. It stays unbounded until the last adapter item is attached and its
	 * right edge is known.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	private boolean mDataChanged = false;
	/**
	 * Recycled item views. getView gets one as its convertView, or null when the queue is empty,
	 * because poll returns null then.
	 */
	private final Queue<View> mRemovedViews = new LinkedList<View>();
	private Scroller mScroller;
	private GestureDetector mGesture;

	/**
	 * A data change only sets mDataChanged, and the next onLayout does the reset.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Unlike onChanged, this drops all state and children at once.
			reset();
			invalidate();
			requestLayout();
		}
	};

	/**
	 * Posted from onLayout while a fling runs, so each frame lays out the scroller's next
	 * position.
	 */
	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public CustomHorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public CustomHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// Returning true from onDown lets the detector deliver the scroll and fling that
			// follow; a new touch also stops any running fling.
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the scroll x and
				// moves the content left.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling, with negative velocityX, must
				// raise the scroll x. Until the last item has been attached, mMaxX is
				// Integer.MAX_VALUE, so the fling has no right bound.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				// Hit rectangles are in this view's coordinates, so they are compared directly
				// with the event's x and y.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child i sits at adapter position mLeftViewIndex + 1 + i. For example,
						// with mLeftViewIndex 4, the third child (i = 2) is position 7.
						int position = mLeftViewIndex + 1 + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Returns the view to the state of a new one: scroll at 0, no children, and position 0 next to
	 * attach. Views already in mRemovedViews are kept for reuse.
	 */
	private synchronized void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the old adapter so its changes stop driving this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
		requestLayout();
	}

	/**
	 * Selection is not tracked: there is never a selected view, and setSelection does nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the row is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Borrows a recycled view for the measurement and puts it back in the queue, so the
			// next fill reuses it.
			View child = mAdapter.getView(0, mRemovedViews.poll(), this);
			measureItem(child, MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
			mRemovedViews.offer(child);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// AT_MOST caps the height. For example, an item of 120 plus 10 padding with a limit of
			// 100 gives 100, while EXACTLY never reaches here.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			// Keeps the width from super.onMeasure and replaces only the height.
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	/**
	 * Item views without layout params default to wrap width and match height. Width is exact only
	 * for a positive pixel width; WRAP_CONTENT, MATCH_PARENT and 0 are all measured unspecified,
	 * so items take their own width. Height is exact for a positive value and is otherwise capped
	 * at heightSize, unless the parent's mode is unspecified.
	 */
	private void measureItem(View child, int heightSize, int heightMode) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void addAndMeasureChild(View child, int viewPos) {
		// Items are capped at the row's current inner height, taken from getHeight() rather than
		// from a measure spec.
		measureItem(child, getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
		// Attaches without requesting another layout pass; viewPos -1 appends at the right and 0
		// inserts at the left.
		addViewInLayout(child, viewPos, child.getLayoutParams(), true);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// The reset for a data change happens here, inside layout, so the children are rebuilt
		// starting from position 0.
		if (mDataChanged) {
			reset();
			mDataChanged = false;
		}
		// While a fling runs, the scroller supplies this frame's target x.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Reaching either end stops a fling, so it stops posting layout requests.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// dx is how far the children move. For example, mNextX 130 and mCurrentX 100 give dx -30,
		// which shifts every child 30 px left.
		int dx = mCurrentX - mNextX;
		// Removal and filling test edges plus dx before positionItems actually moves anything, so
		// all three steps work in the same pre-move coordinates; changing the order would mix
		// shifted and unshifted edges.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		// Another layout is posted only while the scroller is still running.
		if (!mScroller.isFinished()) {
			post(mRequestLayout);
		}
	}

	private void fillList(int dx) {
		// With no children both edges start at 0, so after a reset items are added rightwards from
		// the left edge.
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	/**
	 * Appends items while the shifted right edge is still inside the width. For example, with
	 * width 300, items 100 wide, edge 0 and dx 0, positions 0, 1 and 2 are added and the loop
	 * stops at 300.
	 */
	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// Once the last item is placed, the row cannot scroll past its right edge.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// mCurrentX + rightEdge is the last item's right edge in scroll coordinates. For
				// example, an edge at 250 with mCurrentX 200 and width 300 gives mMaxX 150, and
				// the next layout clamps the scroll back to 150. When all items fit, the result is
				// 0 and the row cannot scroll.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	/**
	 * Prepends earlier items while the shifted left edge is still right of 0 and earlier positions
	 * remain. mDisplayOffset moves left by each added width so that the new first child starts
	 * there.
	 */
	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	/**
	 * The left pass drops children whose shifted right edge is at or before 0. The next child then
	 * becomes first, so mDisplayOffset grows by the width removed.
	 */
	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViews.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		// The right pass drops children that start at or beyond the width and steps
		// mRightViewIndex back, so those positions are fetched again when they scroll into view.
		// mDisplayOffset is unchanged because it is measured from the left.
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViews.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// mDisplayOffset is the first child's left edge. Adding dx applies the scroll, then
			// the children are packed edge to edge; for example, offset -40, dx -30 and widths of
			// 100 place children at -70, 30 and 130.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super delivers events to the children as usual, and the detector sees the same stream,
		// so scrolling still works when a child consumes the touch. The result is true if either
		// of them handled the event.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
