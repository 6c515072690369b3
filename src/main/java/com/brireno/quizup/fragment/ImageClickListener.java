/*
 * Callback for the admin application request. It shows the fragment's progress indicator before
 * the request starts and hides it when the request ends. On success it shows a toast confirming
 * the application.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class ImageClickListener extends SimpleRequestCallback {

	final FriendListFragment fragment;

	ImageClickListener(FriendListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final void afterResponseEnd() {
		super.afterResponseEnd();
		fragment.hideProgress();
	}

	@Override
	public final void beforeRequestStart() {
		super.beforeRequestStart();
		fragment.showProgress();
	}

	@Override
	public final void onResponseSucceed(Object data) {
		ToastUtils.showToast(fragment.getActivity(), R.string.toast_admin_apply);
	}
}
