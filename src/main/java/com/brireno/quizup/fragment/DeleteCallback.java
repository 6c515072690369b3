/*
 * Handles the reply to a group delete request. It logs the deleted gids, and if the fragment is
 * still visible it shows a toast and reloads the list. In bar mode it reloads through loadBarInfo,
 * otherwise through loadGroups.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class DeleteCallback extends SimpleRequestCallback {
	final FriendListFragment fragment;
	DeleteCallback(FriendListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final void onResponseSucceed(Object data) {
		@SuppressWarnings("unchecked")
		Response<Integer[]> response = (Response<Integer[]>) data;
		fragment.logger.info("成功删除 gid: " + response.dataJson);
		// A hidden fragment gets no toast and no reload.
		if(fragment.isVisible()) {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_del_group);
			if(fragment.topic != null) {
				fragment.loadBarInfo();
			} else {
				fragment.loadGroups();
			}
		}
	}
}
