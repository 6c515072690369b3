/*
 * Holds only the load-more callback type of the waterfall list; the private constructor keeps the
 * class from being instantiated.
 */
package com.brireno.ui.waterfall;

/**
 * Callback types of the multi-column (waterfall) list. No screen builds such a list; its screens
 * only implement these callbacks, so the list view itself is not part of this library.
 */
public class MultiColumnListView {

	private MultiColumnListView() {
	}

	public interface OnLoadMoreListener {
		/** The list reached its end and wants more rows. */
		void onLoadMore();
	}
}
