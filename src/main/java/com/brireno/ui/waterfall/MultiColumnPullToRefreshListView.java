/*
 * Holds only the refresh callback type; the private constructor keeps the class from being
 * instantiated.
 */
package com.brireno.ui.waterfall;

/**
 * Callback types of the pull-to-refresh waterfall list; see {@link MultiColumnListView}.
 */
public class MultiColumnPullToRefreshListView {

	private MultiColumnPullToRefreshListView() {
	}

	public interface OnRefreshListener {
		/** The user pulled the list down to reload it. */
		void onRefresh();
	}
}
