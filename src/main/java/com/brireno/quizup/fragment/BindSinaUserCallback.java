/*
 * Handles the server reply to binding a Sina account for SinaFriendFragment. On failure it shows
 * the reply message and the bind-failed status and clears the session's Sina friends. On success
 * it stores the returned open id in the saved user and continues with loginAndMatch.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.ToastUtils;

final class BindSinaUserCallback extends SimpleRequestCallback {
	final SinaFriendFragment owner;

	BindSinaUserCallback(SinaFriendFragment fragment,
			Context context) {
		super(context);
		owner = fragment;
	}

	@Override
	public final void onResponseFailure(Response response) {
		super.onResponseFailure(response);
		ToastUtils.showToast(owner.getActivity(), response.message);
		owner.showStatus(R.string.bind_sina_failed, true, false);
		UserSession.clearSinaFriends(owner.getActivity());
	}

	@Override
	public final void onResponseSucceed(Object result) {
		Response<UserInfo> r = (Response<UserInfo>) result;
		// With null data the stored user is left unchanged, but the flow still goes on to
		// loginAndMatch below.
		if (r.data != null) {
			UserSession.getMyUser(owner.getActivity()).sinaOpenId = r.data.sinaOpenId;
			UserSession.saveMyUser(owner.getActivity(), UserSession.getMyUser(owner.getActivity()));
		}
		owner.log.info("bindSinaUser succeed: " + r.message);
		owner.loginAndMatch(true);
	}
}
