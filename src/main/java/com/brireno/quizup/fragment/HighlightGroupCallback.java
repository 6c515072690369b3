/*
 * After a successful highlight change, it reloads the bar info so the list shows the new flag. It
 * picks the toast from the value that was sent: 1 means added, and any other value means canceled.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class HighlightGroupCallback extends SimpleRequestCallback {
		private final int highlighted;
		final DiscussGroupFragment fragment;

		HighlightGroupCallback(DiscussGroupFragment fragment1, Context context, int highlighted1) {
			super(context);
			fragment = fragment1;
			highlighted = highlighted1;
		}

		@Override
		public final void onResponseSucceed(Object json) {
			fragment.requestBarInfo();
			if (highlighted == 1) {
				ToastUtils.showToast(fragment.getActivity(), R.string.group_highlight_add_succeed);
			} else {
				ToastUtils.showToast(fragment.getActivity(), R.string.group_highlight_cancel);
			}
		}
	};
