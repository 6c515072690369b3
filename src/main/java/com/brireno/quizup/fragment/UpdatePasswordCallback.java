/*
 * Completes a password change: on success it shows a confirmation toast and finishes the hosting
 * activity, leaving failures to SimpleRequestCallback.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class UpdatePasswordCallback extends SimpleRequestCallback {

    final RegisterFragment2 outer;

    UpdatePasswordCallback(RegisterFragment2 outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public final void onResponseSucceed(Object data) {
        ToastUtils.showToast(outer.getActivity(), R.string.user_info_modify_success);
        // 关闭页面
        if (outer.getActivity() != null) {
            outer.getActivity().finish();
        }
    }
}
