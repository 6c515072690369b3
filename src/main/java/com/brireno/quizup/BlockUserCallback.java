/*
 * On a successful block request, sets the profile's resultInfo.blockFlag to 1, so the next toggle
 * calls blockRemove, then shows a short success toast.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.ToastUtils;

final class BlockUserCallback extends SimpleRequestCallback {
    final ProfileCenterActivity activity;

    BlockUserCallback(ProfileCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponseSucceed(Object data) {
        this.activity.resultInfo.blockFlag = 1;
        ToastUtils.showToast(this.activity, "加入黑名单成功", 0);
    }
}
