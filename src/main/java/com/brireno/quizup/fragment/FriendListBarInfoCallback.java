/*
 * Handles the bar-info reply for FriendListFragment by writing straight into the fragment's
 * package-visible fields. It fills barInfo, the group adapter and the list, and stops the list's
 * refresh indicator. The fragment's listView and groupAdapter must therefore exist before any
 * request using this callback can finish.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.BarInfo;

final class FriendListBarInfoCallback extends SimpleRequestCallback {
	final FriendListFragment fragment;

	FriendListBarInfoCallback(FriendListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * Bar info is stored even when null, which clears the admin. When present, setupListeners
	 * refreshes the admin label, and the bar's groups replace the list.
	 */
	@Override
	public final void onResponseSucceed(Object data) {
		// The cast is unchecked. Data that is not a Response throws ClassCastException here, and a
		// Response holding something other than a BarInfo fails when its data is assigned to
		// barInfo.
		@SuppressWarnings("unchecked")
		Response<BarInfo> response = (Response<BarInfo>) data;
		fragment.barInfo = response.data;
		if(fragment.barInfo != null) {
			fragment.setupListeners();
			if(fragment.barInfo.groupArray != null) {
				// The adapter gets its data before it is set on the list, so the list draws the
				// new groups at once.
				fragment.groupAdapter.setData(fragment.barInfo.groupArray);
				fragment.updateUnreadCount(fragment.barInfo.groupArray);
				fragment.listView.setAdapter(fragment.groupAdapter);
			}
		}
		// Stops the refresh indicator whether or not data came back.
		fragment.listView.onRefreshComplete();
	}

	@Override
	public void afterResponseEnd() {
		// Stops the indicator again after the base class's end handling, so it also stops on any
		// path that reaches this hook without onResponseSucceed.
		super.afterResponseEnd();
		fragment.listView.onRefreshComplete();
	}
}
