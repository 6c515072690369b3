/*
 * Completes password recovery: on success it shows a confirmation toast and finishes the hosting
 * activity.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class ResetPasswordCallback extends SimpleRequestCallback {

    final RegisterFragment2 outer;

    ResetPasswordCallback(RegisterFragment2 outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public final void onResponseSucceed(Object data) {
        // Failures are left to SimpleRequestCallback, since this class only overrides the success
        // case.
        ToastUtils.showToast(outer.getActivity(), R.string.find_back_success);
        // 关闭页面
        if (outer.getActivity() != null) {
            outer.getActivity().finish();
        }
    }
}
