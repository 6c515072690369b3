package com.brireno.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most {@link #MAX_COLLAPSED_LINES} lines, with a toggle below it that
 * expands and collapses the rest. The toggle shows only when the text is longer than that. In a
 * list, the collapsed state of each row can be kept in a SparseBooleanArray by position.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	public static final int MAX_COLLAPSED_LINES = 6;

	public interface OnExpandStateChangeListener {
		/**
		 * Called after the user expanded or collapsed the text, and when a new text shows the
		 * toggle.
		 */
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private TextView mTextView;

	private TextView mExpandView;

	private boolean mCollapsed = true;

	private boolean mRelayout;

	private SparseBooleanArray mCollapsedStatus;

	private int mPosition;

	private OnExpandStateChangeListener mListener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTextView = new TextView(context);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mExpandView = new TextView(context);
		mExpandView.setVisibility(GONE);
		mExpandView.setOnClickListener(this);
		addView(mExpandView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	/**
	 * The toggle below the text; its label is the caller's to set.
	 */
	public TextView getExpandView() {
		return mExpandView;
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mTextView.setText(text);
		setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		requestLayout();
	}

	/**
	 * Sets the text of the row at position and restores that row's collapsed state from
	 * collapsedStatus (collapsed when unknown).
	 */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setText(text);
	}

	@Override
	public void onClick(View v) {
		if (mExpandView.getVisibility() != VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		if (mListener != null) {
			mListener.onExpandStateChanged(mTextView, !mCollapsed);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Measure the whole text first to learn whether it needs the toggle at all.
		mExpandView.setVisibility(GONE);
		mTextView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mExpandView.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onExpandStateChanged(mTextView, !mCollapsed);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
