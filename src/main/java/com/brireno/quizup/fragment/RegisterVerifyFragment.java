/*
 * Drives one phone-verification screen in four modes chosen by setActionType before the view is
 * built: registration, binding a number, changing a password or resetting one. The get-code button
 * validates the number, asks the server to send an SMS code, starts a 60-second lockout and
 * watches incoming SMS so a code can be filled in and checked automatically. The header-bar button
 * validates number, code and password, then either checks the code and moves on to the next
 * registration fragment, or calls the server action for the other modes and finishes the activity.
 * Flags shared between the callbacks record whether a code was validated and whether the check
 * came from an auto-filled SMS.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.SmsCodeObserver;
import com.brireno.quizup.data.RegistrationInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.util.DeviceUtils;

public class RegisterVerifyFragment extends QuizUpBaseFragment<Void> implements
		View.OnClickListener, SmsCodeObserver.SmsCodeCallback {
	private final Logger LOG = Logger.getLogger(RegisterVerifyFragment.class);

	View mRootView;

	private EditText mMobileText;

	private EditText mCodeText;

	private Button mBtnGetCode;

	private EditText mPassword;

	/**
	 * Cleared by countDown and set again only by resetGetCodeButton, so a second send is refused
	 * while the lockout runs.
	 */
	private boolean canSendCode = true;

	/**
	 * Lockout length; countDown multiplies it by 1000, giving a 60000 ms timer.
	 */
	private final int mCountDownSeconds = 60;

	private SmsCodeObserver mSmsCodeObserver;

	private RegistrationInfo mRegistrationInfo;

	private CountDownTimer mRemainingSecondsCounter;

	private UserInfo mMyInfo;

	/**
	 * Prefilled number; in modes 1 and 2 onCreateView replaces it with the cached user's mobile,
	 * so setMobileNumber only matters for modes 0 and 3.
	 */
	private String mMobile;

	// 0: 注册, 1: 绑定手机号码, 2: 修改密码, 3: 重置密码
	private int mActionType = 0;// 默认为注册

	/**
	 * Set after a successful code check and kept across view rebuilds, so registration can skip a
	 * repeat check.
	 */
	private boolean isSmsCodeValidated = false;

	/**
	 * Set when an SMS code was auto-filled; makes a successful check only restyle the button
	 * instead of navigating.
	 */
	private boolean isValidateSmsCodeOnly = false;

	@Override
	public void onDisplay() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.register_verify, null);
		mMobileText = (EditText) mRootView.findViewById(R.id.register_et_mobile);
		mCodeText = (EditText) mRootView.findViewById(R.id.register_et_code);
		mPassword = (EditText) mRootView
				.findViewById(R.id.register_et_password);
		mBtnGetCode = (Button) mRootView
				.findViewById(R.id.register_btn_getcode);
		mBtnGetCode.setOnClickListener(this);
		mRegistrationInfo = new RegistrationInfo();
		// 这个fragment支持多种功能，标题需要根据差异进行设置
		mAutoSetTitle = false;
		// Modes 1 and 2 act on a signed-in user, so the number comes from that user's info.
		if (mActionType != 0 && mActionType != 3) {
			mMyInfo = getMyInfo();
			mMobile = mMyInfo.mobile;
		}
		if (TextUtils.isEmpty(mMobile)) {
			mMobile = DeviceUtils.getPhoneNumber(getActivity());
		}
		// 如果获取到的手机号中带有+86字符，这里去除掉
		if (mMobile != null && mMobile.startsWith("+86")) {
			// Example: "+8613800000000" becomes "13800000000", which still passes the 11-character
			// check.
			mMobile = mMobile.replace("+86", "");
		}
		mMobileText.setText(mMobile);
		switch (mActionType) {
		case 0:
			setTitle(R.string.register);
			break;

		case 1:
			mMobileText.setEnabled(true);
			setTitle(R.string.bind_phone_number);
			break;
		case 2:
			mMobileText.setEnabled(false);
			mMobileText.setFocusable(false);
			mPassword.setHint(R.string.new_password);
			setTitle(R.string.change_password);
			break;
		case 3:
			mMobileText.setEnabled(true);
			mMobileText.setFocusable(true);
			mPassword.setHint(R.string.new_password);
			setTitle(R.string.reset_password);
			break;
		default:
			break;
		}

		if (mActionType == 0) {
			setHeaderBarRightButtonText(getString(R.string.next_step));
		} else {
			setHeaderBarRightButtonText(getString(R.string.confirm));
		}
		setHeaderBarRightButtonImage(R.drawable.btn_headerbar_next_green);
		// Reapplies the verified look when the view is rebuilt after validation, subject to the
		// isVisible check inside setCodeVerifiedStyle.
		if (isSmsCodeValidated) {
			setCodeVerifiedStyle();
		}
		return mRootView;
	}

	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		if (mRegistrationInfo == null) {
			mRegistrationInfo = new RegistrationInfo();
		}
		mRegistrationInfo.mobile = mMobileText.getText().toString();
		mRegistrationInfo.code = mCodeText.getText().toString();
		mRegistrationInfo.password = mPassword.getText().toString();
		// Password is always required here, since every mode submits or forwards one.
		if (verifyInput(false)) {
			if (mActionType == 0) {
				// 正常注册流程，先判断验证码是否验证过，验证过了直接过，没验证需要去验证验证码
				if (!isSmsCodeValidated) {
					// The check result lands in onResponseSucceed below, which proceeds because
					// the password is already known to be non-empty.
					verifyCode(false);
				} else {
					goNext();
				}

			} else if (mActionType == 1) {
				// 绑定手机号码
				requestPhoneBinding();
			} else if (mActionType == 2) {
				// 修改密码
				requestChangePassword();
			} else if (mActionType == 3) {
				// 重置密码
				requestResetPassword();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSmsCodeObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(
					mSmsCodeObserver);
		}
	}

	@Override
	public void onClick(View v) {
		// 先检查号码合法性，再检查发送间隔
		if (v.getId() == R.id.register_btn_getcode) {
			if (mRegistrationInfo == null) {
				mRegistrationInfo = new RegistrationInfo();
			}
			mRegistrationInfo.mobile = mMobileText.getText().toString();
			// The usage event below is logged whether or not the number passes validation.
			if (verifyMobile()) {
				if (canSendCode) {
					sendCode();
					// Any earlier observer is unregistered first, so only one listens for SMS at a
					// time.
					if (mSmsCodeObserver != null) {
						getActivity().getContentResolver()
								.unregisterContentObserver(mSmsCodeObserver);
					}
					mSmsCodeObserver = new SmsCodeObserver(getActivity(),
							new Handler());
					mSmsCodeObserver.setSmsCodeCallback(this);
					// The second argument is true, so changes under descendant SMS URIs are
					// reported too.
					getActivity()
							.getContentResolver()
							.registerContentObserver(
									Uri.parse("content://sms/"), true,
									mSmsCodeObserver);
					countDown();
				} else {
					ToastUtils.showToast(getActivity(),
							R.string.register_code_waitting);
				}
			}
			UmengUtils.onEventInFragment(this, "EVENT_REGISTER_GET_VERIFY_CODE");
		}
	}

	/**
	 * 验证手机号码不为空且不少于11位
	 * 
	 * @return 手机号码是否有效
	 */
	private boolean verifyMobile() {
		boolean valid = false;
		if (TextUtils.isEmpty(mRegistrationInfo.mobile)) {
			ToastUtils.showToast(getActivity(),
					R.string.setting_please_input_mobile);
		} else if (mRegistrationInfo.mobile.length() < 11) {
			ToastUtils.showToast(getActivity(),
					R.string.register_mobile_too_short_tips);
		} else {
			valid = true;
		}
		return valid;
	}

	private void sendCode() {
		Request req = new Request("/dada/user/mobile/sendCode");
		req.addBizParam("mobile", mRegistrationInfo.mobile);
		// Registration and binding send type 0; the password modes (2 and 3) send type 1.
		if (mActionType == 0 || mActionType == 1) {
			req.addBizParam("type", 0);
		} else {
			req.addBizParam("type", 1);
		}
		doRequest(req, Void.class, new SimpleRequestCallback<Void>(
				getActivity()) {

			@Override
			public void onResponseSucceed(Response<Void> result) {
				LOG.i("MOBILE ok   code was sended  count down");
			}

			@Override
			public void onResponseFailure(Response<Void> result) {
				super.onResponseFailure(result);
			}
		});
	}

	/**
	 * 检查手机号码、验证码以及（可选）密码的输入
	 * 
	 * @return 输入是否有效
	 */
	private boolean verifyInput(boolean skipPassword) {
		boolean valid = false;
		if (verifyMobile()) {
			if (TextUtils.isEmpty(mRegistrationInfo.code)) {
				ToastUtils.showToast(getActivity(),
						R.string.register_input_code);
			} else if (mRegistrationInfo.code.length() < 4) {
				ToastUtils.showToast(getActivity(),
						R.string.register_code_too_short_tips);
			} else {// 跳过密码检查时密码可不填
				if (!skipPassword) {
					if (TextUtils.isEmpty(mRegistrationInfo.password)) {
						ToastUtils.showToast(getActivity(),
								R.string.password_not_allow_empty);
					} else if (mRegistrationInfo.password.length() < 6) {
						ToastUtils.showToast(getActivity(),
								R.string.password_too_short);
					} else {
						valid = true;
					}
				} else {
					valid = true;
				}

			}
		}

		return valid;
	}

	private void countDown() {

		mBtnGetCode.setBackgroundResource(R.drawable.btn_bg_verifycode_disable);
		mBtnGetCode.setTextAppearance(getActivity(),
				R.style.VerifyButton_Disable);
		canSendCode = false;
		mRemainingSecondsCounter = new CountDownTimer(mCountDownSeconds * 1000L,
				1000L) {

			// Example: with 59000 ms left the button reads "59" followed by the fixed suffix
			// character; integer division drops partial seconds.
			@Override
			public void onTick(long millisUntilFinished) {
				mBtnGetCode
						.setText(millisUntilFinished / 1000L + "\u79d2");

			}

			@Override
			public void onFinish() {
				resetGetCodeButton();
			}
		};
		mRemainingSecondsCounter.start();
	}

	/**
	 * The request carries no callback of its own; the Void-typed overrides in this fragment act on
	 * its outcome.
	 */
	private void verifyCode(boolean skipPassword) {
		if (verifyInput(skipPassword)) {

			Request req = new Request("/dada/user/mobile/checkCode");
			req.addBizParam("mobile", mRegistrationInfo.mobile);
			req.addBizParam("code", mRegistrationInfo.code);
			doRequest(req, Void.class);
		}
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		// The isVisible check stops state changes and navigation if the result arrives after the
		// fragment has left the screen.
		if (isVisible()) {
			isSmsCodeValidated = true;
			if (!isValidateSmsCodeOnly) {
				// Only registration moves on; other modes submit their action from the header
				// button instead.
				if ((mActionType == 0)
						&& (mRegistrationInfo != null)
						&& (!TextUtils.isEmpty(mRegistrationInfo.password))) {
					goNext();
				}
			} else {
				setCodeVerifiedStyle();
			}
		}
	}

	public void setCodeVerifiedStyle() {
		if (isVisible()) {
			mBtnGetCode.setBackgroundResource(R.drawable.btn_bg_verified_success);
			mBtnGetCode.setTextAppearance(getActivity(),
					R.style.VerifyButton_Verified);
			mBtnGetCode.setText(R.string.code_verifed);
			mBtnGetCode.setEnabled(false);
			mCodeText.setEnabled(false);
		}
	}

	/**
	 * Hands the collected mobile, code and password to the next registration step under the
	 * "REGISTER_INFO" key; the back stack entry lets the user return here, and state-loss commit
	 * tolerates a commit after state was saved.
	 */
	public void goNext() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// Replace whatever is in the fragment_container view with this
		// fragment,
		RegisterBasicInfoFragment rsf = new RegisterBasicInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("REGISTER_INFO", mRegistrationInfo);
		rsf.setArguments(args);
		ft.replace(R.id.fragment_container, rsf);
		ft.addToBackStack(null);
		// Commit the transaction
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onResponseFailure(Response<Void> result) {
		super.onResponseFailure(result);
		// Re-enables the get-code button so the user can request another code after a failed send
		// or check.
		resetGetCodeButton();
	}

	@Override
	public String getTitle(Context ctx) {
		// Fixed title for the base class; onCreateView sets the mode-specific title itself because
		// automatic titling is turned off.
		return ctx.getString(R.string.register);
	}

	@Override
	public boolean isShowLoadingInCenter() {
		return false;
	}

	@Override
	public boolean isShowLoadingInHeaderBar() {
		return true;
	}

	public void setMobileNumber(String mobile) {
		mMobile = mobile;
	}

	public void setActionType(int actionType) {
		mActionType = actionType;
	}

	private void requestPhoneBinding() {
		// Without cached user info nothing is sent and no message is shown.
		final UserInfo mine = BasicDataManager.getMineUserInfo(getActivity());
		if (mine != null) {
			Request req = new AuthorizedRequest(getActivity(),
					"/dada/user/update");
			req.addBizParam("mobile", mRegistrationInfo.mobile);
			req.addBizParam("code", mRegistrationInfo.code);
			req.addBizParam("password", mRegistrationInfo.password);
			doRequest(req, UserInfo.class,
					new SimpleRequestCallback<UserInfo>(getActivity()) {

						@Override
						public void onResponseSucceed(Response<UserInfo> result) {
							ToastUtils.showToast(getActivity(),
									R.string.operation_succeed);

							// Updates the cached profile locally so the new number is seen without
							// refetching.
							mine.mobile = mRegistrationInfo.mobile;

							BasicDataManager
									.saveMyUserInfo(getActivity(), mine);

							goBack();
						}

					});
		}
	}

	private void requestResetPassword() {
		Request req = new Request("/dada/user/password/reset");
		req.addBizParam("mobile", mRegistrationInfo.mobile);
		req.addBizParam("code", mRegistrationInfo.code);
		req.addBizParam("password", mRegistrationInfo.password);
		doRequest(req, UserInfo.class,
				new SimpleRequestCallback<UserInfo>(getActivity()) {

					@Override
					public void onResponseSucceed(Response<UserInfo> result) {
						ToastUtils.showToast(getActivity(),
								R.string.reset_password_succeed);

						goBack();
					}

				});
	}

	private void requestChangePassword() {
		// Uses the same update endpoint and parameters as binding, but leaves the cached profile
		// unchanged.
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/user/update");
		req.addBizParam("mobile", mRegistrationInfo.mobile);
		req.addBizParam("code", mRegistrationInfo.code);
		req.addBizParam("password", mRegistrationInfo.password);
		doRequest(req, UserInfo.class,
				new SimpleRequestCallback<UserInfo>(getActivity()) {

					@Override
					public void onResponseSucceed(Response<UserInfo> result) {
						ToastUtils.showToast(getActivity(),
								R.string.operation_succeed);

						goBack();
					}

				});
	}

	private void goBack() {
		// Response callbacks may arrive after the fragment is detached, when getActivity returns
		// null.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onCodeArrive(String code) {
		if (isVisible()) {
			mCodeText.setText(code);
			// Synced into mRegistrationInfo directly because verifyCode reads the code from there,
			// not from the text field.
			mRegistrationInfo.code = code;
			// 停止读秒
			mRemainingSecondsCounter.cancel();
			// 禁止点击
			mBtnGetCode.setText(R.string.code_verifing);
			mBtnGetCode.setBackgroundResource(R.drawable.btn_bg_verifycode_disable);
			mBtnGetCode.setTextColor(getResources().getColor(
					R.color.text_gray_disable));
			// The auto-check skips the password because the user may not have typed it yet;
			// canSendCode stays false, as the cancelled timer never runs onFinish.
			isValidateSmsCodeOnly = true;
			verifyCode(true);
		}
	}

	public void resetGetCodeButton() {
		// When not visible nothing changes, including canSendCode, so the lockout stays in place
		// until a later reset.
		if (isVisible()) {
			mBtnGetCode.setTextAppearance(getActivity(), R.style.VerifyButton);
			mBtnGetCode.setBackgroundResource(R.drawable.btn_bg_verifycode);
			mBtnGetCode.setTextColor(getResources()
					.getColor(R.color.text_white));
			mBtnGetCode.setText(R.string.setting_get_code);
			canSendCode = true;
		}
	}
}
