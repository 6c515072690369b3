/*
 * On a successful unblock request, sets the profile's blockFlag to 0, so the next toggle calls
 * blockAdd, then shows a short success toast.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.ToastUtils;

final class UnblockUserCallback extends SimpleRequestCallback {
    final ProfileCenterActivity activity;

    UnblockUserCallback(ProfileCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponseSucceed(Object data) {
        this.activity.resultInfo.blockFlag = 0;
        ToastUtils.showToast(this.activity, "解除黑名单成功", 0);
    }
}
