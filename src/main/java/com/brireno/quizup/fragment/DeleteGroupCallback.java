/*
 * Handles a successful group delete. It logs the returned data and, only while the fragment is
 * visible, shows a success toast and reloads the bar info so the list drops the deleted group.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class DeleteGroupCallback extends SimpleRequestCallback {
    final DiscussGroupFragment fragment;

    DeleteGroupCallback(DiscussGroupFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    @Override
    public final void onResponseSucceed(Object json) {
        Response r = (Response) json;
        fragment.log.info("成功删除 gid: " + r.dataJson);
        if (fragment.isVisible()) {
            ToastUtils.showToast(fragment.getActivity(), R.string.group_del_succeed);
            fragment.requestBarInfo();
        }
    }
};
