/*
 * Shows an adapter's rows without recycling. setAdapter and setItemLayoutParams both rebuild at
 * once, and the observer rebuilds on every change or invalidation. Each rebuild throws away all
 * child views and asks the adapter for every row again.
 */
package com.brireno.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout (vertical unless the layout says otherwise) that shows every row of a
 * ListAdapter at once, for short lists inside a scrolling page. The rows are built again whenever
 * the adapter's data changes.
 */
public class ListLayout extends LinearLayout {

	private ListAdapter mAdapter;

	private LinearLayout.LayoutParams mItemLayoutParams;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public ListLayout(Context context) {
		this(context, null);
	}

	public ListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout is horizontal by default; an orientation attribute in the android
		// namespace, if the layout gives one, wins over the vertical default set here.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
			setOrientation(VERTICAL);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter is let go so that its later changes no longer rebuild this layout.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindViews();
	}

	/** Layout params given to every row from now on; null lets each row keep its own. */
	public void setItemLayoutParams(LinearLayout.LayoutParams params) {
		mItemLayoutParams = params;
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convert view is passed, so each row is newly built; null rows are skipped.
			View item = mAdapter.getView(i, null, this);
			if (item == null) {
				continue;
			}
			if (mItemLayoutParams != null) {
				// Each row gets its own copy, so rows never share one params object.
				addView(item, new LinearLayout.LayoutParams(mItemLayoutParams));
			} else {
				addView(item);
			}
		}
	}
}
