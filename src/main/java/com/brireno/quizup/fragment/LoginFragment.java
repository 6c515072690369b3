/*
 * Logs a user in by mobile number and password. The header bar's right button triggers
 * requestPhoneLogin, which validates the input, hashes the password with a timestamp and sends the
 * login request. On a successful response, the user and their privacy and push settings are saved,
 * the push service is started and the main activity replaces this one. The two text links open the
 * registration screen, either for sign-up or for password recovery.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.RegisterActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.push.PushServiceManager;
import com.brireno.ui.ToastUtils;
import com.brireno.util.Md5Utils;

public class LoginFragment extends QuizUpBaseFragment<LoginResult> implements
		View.OnClickListener {
	private final Logger LOG = Logger.getLogger(LoginFragment.class);
	View mRootView;
	private EditText mPassword;
	private EditText mMobileText;
	private TextView mRegisterNowButton;
	private TextView mForgetPasswordButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.login_fragment, null);
		mPassword = (EditText) mRootView
				.findViewById(R.id.login_fragment_et_password);
		mMobileText = (EditText) mRootView
				.findViewById(R.id.login_fragment_et_mobile);
		mRegisterNowButton = (TextView) mRootView
				.findViewById(R.id.login_tv_reigister_now);
		mForgetPasswordButton = (TextView) mRootView
				.findViewById(R.id.login_tv_forget_password);

		mRegisterNowButton.setOnClickListener(this);
		mForgetPasswordButton.setOnClickListener(this);
		setHeaderBarRightButtonText(getString(R.string.confirm));
		setHeaderBarRightButtonImage(R.drawable.btn_headerbar_next_green);
		getSherlockActivity().getSupportActionBar().show();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The password field is cleared every time the screen resumes, so it does not survive a
		// return from another screen.
		mPassword.setText("");

	}

	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		requestPhoneLogin(); // 电话登录

		return false;
	}

	@Override
	public void onDisplay() {

	}

	@Override
	public void onClick(View v) {
		// Each link records an analytics event before opening the registration screen.
		if (v == mRegisterNowButton) {
			UmengUtils.onEventInFragment(this,
					"EVENT_REGISTER");
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
		} else if (v == mForgetPasswordButton) {
			UmengUtils.onEventInFragment(
					this, "EVENT_FORGET_PASSWORD");
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			// Without this extra, the same activity opens for a new sign-up.
			intent.putExtra("actionType", 3);// 忘记密码
			startActivity(intent);
		}
	}

	@Override
	public void onResponseSucceed(Response<LoginResult> result) {
		LOG.d("result data: " + result.dataJson);
		// A response that arrives after the fragment is no longer visible is dropped, so nothing
		// is saved and no screen is opened.
		if (!isVisible()) {
			return;
		}
		// Success requires a user object in the data. Anything else shows a login-failed toast.
		if (result.data != null && result.data.user != null) {
			BasicDataManager.saveMyUserInfo(getActivity(), result.data.user);
			SettingInfo mSettingInfo = BasicDataManager.getUserSettings(getActivity());
			if(mSettingInfo == null){
				mSettingInfo = new SettingInfo();
			}
			// Settings are merged into the stored ones, or into a new object, and saved only when
			// the server sent push settings. The privacy flag is copied only in that same case.
			if( result.data.user.pushSetting != null){
				mSettingInfo.isPrivacyMode = result.data.user.privateFlag;
				mSettingInfo.challengePushFlag = result.data.user.pushSetting.challengePushFlag;
				mSettingInfo.chatPushFlag = result.data.user.pushSetting.chatPushFlag;
				mSettingInfo.addFriendPushFlag = result.data.user.pushSetting.addFriendPushFlag;
				BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
			}
			
			BasicDataManager.getMineUserInfo(getActivity());
			
			openMainActivity();
		} else {
			ToastUtils.showToast(getActivity(), "登录失败");
		}
	}

	/**
	 * The push service gets the application context rather than the activity. finish removes the
	 * login screen, so back does not return to it.
	 */
	private void openMainActivity() {
		// 启动push service
		PushServiceManager.startPushService(getActivity().getApplicationContext());
		Intent intent = new Intent(getActivity(), NewMainActivity.class);
		startActivity(intent);
		getActivity().finish();

	}

	/**
	 * 电话登录
	 */
	public void requestPhoneLogin() {

		final String mobile = mMobileText.getText().toString();
		final String password = mPassword.getText().toString();

		// Checks run in order: an empty mobile number is reported first, then an empty password.
		// No request is sent in either case.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showToast(getActivity(),
					R.string.setting_please_input_mobile);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(getActivity(), R.string.type_in_password);
		} else {
			// 发送登录请求
			final long timestamp = System.currentTimeMillis();
			String md5pwd = null;
			try {
				// The digest is the MD5 of the password text followed by the millisecond
				// timestamp; for example, password abc at time 12345 hashes abc12345. The same
				// timestamp is sent alongside it as time.
				md5pwd = Md5Utils.md5(password + timestamp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If hashing threw or returned an empty result, only an error is logged and no request
			// is made.
			if (!TextUtils.isEmpty(md5pwd)) {
				Request req = new Request("/dada/user/login");
				req.addBizParam("mobile", mobile);
				req.addBizParam("digest", md5pwd);
				req.addBizParam("time", timestamp);
				doRequest(req, LoginResult.class);
			} else {
				LOG.e("Get MD5 for password failed!");
			}
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.login);
	}
}
