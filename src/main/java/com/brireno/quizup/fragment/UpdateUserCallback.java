/*
 * Completes a mobile-number change: on success it updates the stored session user and closes the
 * screen.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.ToastUtils;

final class UpdateUserCallback extends SimpleRequestCallback {

    final RegisterFragment2 outer;
    private final UserInfo userInfo;

    UpdateUserCallback(RegisterFragment2 outer, Context context, UserInfo info) {
        super(context);
        this.outer = outer;
        userInfo = info;
    }

    @Override
    public final void onResponseSucceed(Object data) {
        ToastUtils.showToast(outer.getActivity(), R.string.user_info_modify_success); //修改成功
        // Takes the number as submitted from registrationInfo, not from the response data, and
        // saves it into the session user captured when the request was made, storing it back
        // through UserSession.
        userInfo.mobile = outer.registrationInfo.mobile;
        UserSession.saveMyUser(outer.getActivity(), userInfo);
        // 关闭页面
        if (outer.getActivity() != null) {
            outer.getActivity().finish();
        }
    }
    
}
