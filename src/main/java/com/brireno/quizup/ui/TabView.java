/*
 * Holds one adapter and an observer registered on it. setAdapter and each updateData notification
 * both call populate, which rebuilds all children in adapter order.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of the views a TabViewAdapter supplies, one per item, such as the dots of a banner. The
 * row is built again whenever the adapter's data changes.
 */
public class TabView extends LinearLayout {

	private TabViewAdapter<?> adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public TabView(Context context) {
		super(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TabViewAdapter<?> adapter) {
		// Unregistering the old adapter stops its changes from rebuilding this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The row is built at once, and a null adapter empties it.
		populate();
	}

	/**
	 * Asks the adapter for each position, handing it the view shown there so far. Views the
	 * adapter does not return any more are removed.
	 */
	private void populate() {
		int count = adapter == null ? 0 : adapter.getCount();
		// Children are copied before removeAllViews so the adapter can still reuse them, now
		// without a parent.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, i < old.length ? old[i] : null, this);
			addView(view);
		}
	}
}
