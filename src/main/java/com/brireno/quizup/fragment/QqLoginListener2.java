/*
 * Receives the QQ login outcome for LoginFragment2. On completion it copies openid and
 * access_token into the fragment and calls requestLogin once per login attempt. Cancel and error
 * show a toast; error also logs, tracks and reports the details.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.R;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.ui.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqLoginListener2 implements IUiListener {
	final LoginFragment2 fragment;

	QqLoginListener2(LoginFragment2 loginFragment2) {
		this.fragment = loginFragment2;
	}

	@Override
	public final void onCancel() {
		ToastUtils.showToast(fragment.getActivity(),
				R.string.notice_qq_login_cancel);
	}

	@Override
	public final void onComplete(JSONObject json) {
		this.fragment.log.debug("json: " + json.toString());
		this.fragment.log.debug("thread: " + Thread.currentThread().getName());
		try {
			// A missing key prints the exception and skips the assignments after it; for example,
			// a missing openid leaves qqOpenId empty, so requestLogin falls back to sinaOpenId
			// with uid 0.
			this.fragment.qqOpenId = json.getString("openid");
			this.fragment.qqAccessToken = json.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A second onComplete in the same attempt finds loginHandled set and sends no extra login
		// request; the click handler resets the flag.
		if (!this.fragment.loginHandled) {
			this.fragment.requestLogin();
			fragment.loginHandled = true;
		}
	}

	@Override
	public final void onError(UiError error) {
		ToastUtils.showToast(fragment.getActivity(),
				R.string.notice_qq_login_fail);
		this.fragment.log.error("QQ登录失败: " + error.errorMessage);
		AnalyticsUtil.trackFragmentEventWithPairs(fragment,
				"EVENT_LOGIN_QQ", "EVENT_ARGUMENTS",
				"登录失败");
		AnalyticsUtil.reportError(fragment.getActivity(), "QQ登录失败: "
				+ error.errorDetail + " errorCode: " + error.errorCode);
	}
}
