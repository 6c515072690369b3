/*
 * Shows the social login screen and routes the user on from it. A QQ or Sina click clears the
 * earlier openid, uid and loginHandled flag, then starts that provider's login. When that login
 * succeeds (QqLoginListener2 for QQ, onLoginSuccess for Sina), requestLogin sends whichever id is
 * set to the login endpoint. A reply with a user saves the user and push settings and opens the
 * main screen. A reply without one opens registration carrying the provider id. onResume leaves
 * this screen at once when a complete stored session exists.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.RegisterActivity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.LoginListener;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.TencentSession;
import com.brireno.quizup.misc.WeiboShareManager;
import com.brireno.quizup.push.PushManager;
import com.brireno.ui.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginFragment2 extends BaseRequestFragment<LoginResult>
		implements View.OnClickListener, LoginListener {

	/**
	 * Package-private so QqLoginListener2 logs through it; qqOpenId, qqAccessToken and
	 * loginHandled below are shared with that listener the same way.
	 */
	Logger log = Logger.getLogger(LoginFragment2.class);
	private Button phoneLoginButton;
	private LinearLayout phoneLoginLayout;
	private Button registerButton;
	private Button qqLoginButton;
	private Button sinaLoginButton;
	private LinearLayout sinaLoginLayout;

	/**
	 * Set by QqLoginListener2 from the QQ reply and reset to empty on each login click; when it is
	 * empty, requestLogin and enterRegisterScreen fall back to the Sina uid.
	 */
	String qqOpenId;
	String qqAccessToken;

	private Tencent tencent;

	private IUiListener qqListener = new QqLoginListener2(this);

	private WeiboShareManager sinaLogin;
	/**
	 * Stops the login request from going out twice for one QQ login; reset on each login click and
	 * set after the first onComplete.
	 */
	boolean loginHandled = false;

	/**
	 * Registers for push with the application context, opens the main activity and finishes this
	 * one, so Back does not return to the login screen.
	 */
	private void enterMainScreen() {
		PushManager.register(getActivity().getApplicationContext());
		startActivity(new Intent(getActivity(), NewMainActivity.class));
		getActivity().finish();
	}

	/**
	 * Passes the QQ openid when it is present, otherwise the Sina uid when it is positive; if
	 * neither is set, no activity starts but the current one still finishes.
	 */
	private void enterRegisterScreen() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		if (!TextUtils.isEmpty(qqOpenId)) {
			// Stores the Tencent instance in the static TencentSession field before the register
			// screen starts.
			TencentSession.tencent = tencent;
			intent.putExtra("QQ_open_id", qqOpenId);
			startActivity(intent);
		} else if (SinaSession.uid > 0) {
			intent.putExtra("weibo_open_id", SinaSession.uid);
			startActivity(intent);
		}
		getActivity().finish();
	}

	/**
	 * QQ takes precedence: qqOpenId "abc" sends qqOpenId=abc, while an empty qqOpenId sends
	 * sinaOpenId with SinaSession.uid, which is 0 if the Sina login has not set it since the last
	 * click.
	 */
	final void requestLogin() {
		log.debug("requestLogin: " + qqOpenId);
		Request request = new Request("/dada/user/login");

		if (!TextUtils.isEmpty(qqOpenId)) {
			request.addBizParam("qqOpenId", qqOpenId);
			doRequest(request, LoginResult.class);
		} else {
			request.addBizParam("sinaOpenId", SinaSession.uid);
			doRequest(request, LoginResult.class);
		}
	}

	@Override
	public final String getTitle(Context context) {
		return "";
	}

	/**
	 * Any response delivered here while the fragment is visible leads to registration; the
	 * successful login reply is handled in onResponseSucceed below.
	 */
	@Override
	public final void handleResponse(Response<LoginResult> response) {
		if (isVisible()) {
			enterRegisterScreen();
		}
	}

	/**
	 * Success callback of the Sina login; the visibility check drops results that arrive after the
	 * fragment has left the screen.
	 */
	@Override
	public final void onLoginSuccess() {
		if (isVisible()) {
			requestLogin();
		}
	}

	@Override
	public final void onLoginFailure() {
		ToastUtils.showToast(getActivity(), R.string.notice_login_failed);
		AnalyticsUtil.trackFragmentEventWithPairs(this,
				"EVENT_LOGIN_SINA",
				"EVENT_ARGUMENTS", "登录失败");
	}

	/**
	 * Forwards activity results to the Sina login manager, which stays null until the Sina button
	 * has been clicked once.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaLogin != null) {
			sinaLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.phone_login_layout
				|| v.getId() == R.id.phone_login) {
			AnalyticsUtil.trackFragmentEvent(this, "EVENT_LOGIN_PHONE");
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// Replaces the content with the phone login fragment and adds the change to the back
			// stack, so Back returns here.
			ft.replace(R.id.content_frame, new LoginFragment());
			ft.addToBackStack(null);

			ft.commit();
		} else if (v.getId() == R.id.register) {
			AnalyticsUtil.trackFragmentEvent(this, "EVENT_REGISTER");
			startActivity(new Intent(getActivity(), RegisterActivity.class));
		} else if (v.getId() == R.id.qq_login) {
			AnalyticsUtil.trackFragmentEvent(this, "EVENT_LOGIN_QQ");
			// Clearing both ids before a new login makes requestLogin pick the provider that
			// completes now, not an id left from an earlier attempt.
			qqOpenId = "";
			SinaSession.uid = 0l;
			loginHandled = false;
			tencent.login(getActivity(), "all", qqListener);
		} else if (v.getId() == R.id.sina_login || v.getId() == R.id.sina_login_layout) {
			AnalyticsUtil.trackFragmentEvent(this, "EVENT_LOGIN_SINA");
			qqOpenId = "";
			SinaSession.uid = 0;
			loginHandled = false;
			sinaLogin = new WeiboShareManager(getActivity());
			sinaLogin.login(getActivity(), this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_login, null);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());
		phoneLoginButton = (Button) rootView
				.findViewById(R.id.phone_login);
		phoneLoginLayout = (LinearLayout) rootView
				.findViewById(R.id.phone_login_layout);
		phoneLoginButton.setOnClickListener(this);
		phoneLoginLayout.setOnClickListener(this);

		registerButton = (Button) rootView.findViewById(R.id.register);
		registerButton.setOnClickListener(this);

		qqLoginButton = (Button) rootView.findViewById(R.id.qq_login);
		qqLoginButton.setOnClickListener(this);

		sinaLoginButton = (Button) rootView.findViewById(R.id.sina_login);
		sinaLoginLayout = (LinearLayout) rootView
				.findViewById(R.id.sina_login_layout);
		sinaLoginButton.setOnClickListener(this);
		sinaLoginLayout.setOnClickListener(this);

		getSherlockActivity().getSupportActionBar().hide();
		return rootView;
	}

	@Override
	public void onResponseSucceed(Object responseObject) {
		Response<LoginResult> response = (Response<LoginResult>) responseObject;
		log.debug("LoginResult: " + response.dataJson);
		if (isVisible()) {
			// Without a user in the reply, the flow goes to registration with the provider id
			// instead.
			if (response.data != null && response.data.user != null) {
				UserSession.saveMyUser(getActivity(), response.data.user);
				log.debug("用户xmpp登录");
				SettingInfo setting = UserSession.getSettings(getActivity());
				// Stored settings are reused when present, so fields not copied below keep their
				// values; otherwise a new SettingInfo is used.
				if (null == setting) {
					setting = new SettingInfo();
				}
				// Settings are written only when the reply carries pushSetting, and privateFlag is
				// copied only in that case as well.
				if (null != response.data.user.pushSetting) {
					setting.isPrivacyMode = response.data.user.privateFlag;
					setting.challengePushFlag = response.data.user.pushSetting.challengePushFlag;
					setting.chatPushFlag = response.data.user.pushSetting.chatPushFlag;
					setting.addFriendPushFlag = response.data.user.pushSetting.addFriendPushFlag;
					UserSession.saveSettings(getActivity(), setting);
				}
				// A valid Sina token from this login is also saved through WeiboShareManager.
				if (SinaSession.token != null && SinaSession.token.isSessionValid()) {
					WeiboShareManager.saveToken(getActivity(), SinaSession.token);
				}
				enterMainScreen();
			} else {
				enterRegisterScreen();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		UserInfo user = UserSession.getMyUser(getActivity());
		// accessToken, uidStr and a positive uid must all be present; if any one is missing, the
		// login screen stays.
		if (user != null && !TextUtils.isEmpty(user.accessToken)
				&& !TextUtils.isEmpty(user.uidStr) && user.uid > 0) {
			enterMainScreen();
		}
	}
}
