/*
 * Handles the reply to a highlight change. It reloads bar info, which refreshes the list in bar
 * mode, then confirms with a toast chosen by the value that was sent.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class HighlightCallback extends SimpleRequestCallback {
	final FriendListFragment fragment;
	private final int type;
	HighlightCallback(FriendListFragment fragment, Context context, int type) {
		super(context);
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public final void onResponseSucceed(Object data) {
		fragment.loadBarInfo();
		// type holds the value sent: 1 means highlighted, and anything else means the highlight
		// was removed.
		if (type == 1) {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_highlight);
		} else {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_unhighlight);
		}
	}
}
