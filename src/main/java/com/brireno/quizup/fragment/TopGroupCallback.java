/*
 * After a successful pin change, it reloads the bar info so the group's flag updates. It picks the
 * toast from the value that was sent: 1 means pinned, and any other value means unpinned.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class TopGroupCallback extends SimpleRequestCallback {
    private final int top;
    final DiscussGroupFragment fragment;

    TopGroupCallback(DiscussGroupFragment fragment1, Context context, int top1) {
        super(context);
        fragment = fragment1;
        top = top1;
    }

    @Override
    public final void onResponseSucceed(Object json) {
        fragment.requestBarInfo();
        if (top == 1) {
            ToastUtils.showToast(fragment.getActivity(), R.string.group_top_succeed);
        } else {
            ToastUtils.showToast(fragment.getActivity(), R.string.group_top_cancel);
        }
    }
};
