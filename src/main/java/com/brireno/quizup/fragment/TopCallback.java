/*
 * Handles the reply to a top or untop change. It reloads bar info to refresh the list, then shows
 * a toast chosen by the value that was sent.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class TopCallback extends SimpleRequestCallback {
	final FriendListFragment fragment;
	private final int type;
	TopCallback(FriendListFragment fragment, Context context, int type) {
		super(context);
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public final void onResponseSucceed(Object data) {
		fragment.loadBarInfo();
		// type holds the value sent: 1 means the group was topped, and anything else means it was
		// untopped.
		if (type == 1) {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_top);
		} else {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_untop);
		}
	}
}
