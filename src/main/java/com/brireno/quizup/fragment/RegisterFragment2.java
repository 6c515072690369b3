/*
 * Drives a mobile verification form used in four modes chosen by pageType: registration (0),
 * changing the mobile number (1), changing the password (2) and password recovery (3). The
 * send-code button requests an SMS code, starts a 60-second CodeCountDownTimer that blocks
 * resending, and registers an SmsObserver whose onCodeReceived fills the code in and checks it
 * with the server. The header's right button validates the fields and then, by mode, checks the
 * code and moves on to RegisterFragment, or submits an update or reset request whose callback
 * closes the activity. The flags canSendCode, registerDone and codeVerified carry progress between
 * these calls and across view recreation.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.app.SmsCodeListener;
import com.brireno.quizup.app.SmsObserver;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.RegistrationInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.ui.ToastUtils;

public class RegisterFragment2 extends BaseProfileFragment<Void> implements View.OnClickListener, SmsCodeListener {

    /**
     * Package-visible so SendCodeCallback can log through it.
     */
    final Logger logger = Logger.getLogger(RegisterFragment2.class);
    View contentView;
    /**
     * Package-visible so CodeCountDownTimer can write the remaining seconds on it.
     */
    Button sendCodeButton;
    /**
     * Refilled from the inputs before each request; UpdateUserCallback reads the mobile from it
     * and openSetPasswordFragment hands it to the next step.
     */
    RegistrationInfo registrationInfo;

    private EditText mobileInput;
    private EditText codeInput;
    private EditText passwordInput;
    private String mobileNumber;
    private UserInfo currentUser;

    /**
     * False from a code request until onLoginSuccess runs, which blocks another request during the
     * countdown.
     */
    private boolean canSendCode = true;
    private final int countDownSeconds = 60;
    private SmsObserver smsObserver;
    private CountDownTimer countDownTimer;
    
    /**
     * 0 register, 1 change mobile, 2 change password, 3 find password; must be set with
     * setPageType before onCreateView, which reads it to prefill and label the form.
     */
    private int pageType = 0;
    /**
     * Set once a code check succeeds; it outlives the view, so a recreated view opens with the
     * send button locked and the header button goes straight to the password step.
     */
    private boolean registerDone = false;
    /**
     * True only when the code came from the SMS observer, which changes what onResponseSucceed
     * does after the check.
     */
    private boolean codeVerified = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.register_layout_2, null);
        mobileInput = (EditText) contentView.findViewById(R.id.mobile_field);
        codeInput = (EditText) contentView.findViewById(R.id.confirm_code_field);
        passwordInput = (EditText) contentView.findViewById(R.id.password_field);
        sendCodeButton = (Button) contentView.findViewById(R.id.get_confirm_code);
        sendCodeButton.setOnClickListener(this);
        registrationInfo = new RegistrationInfo();
        showTitle = false;
        if (pageType != 0 && pageType != 3) {// 非注册、非找回密码时，从当前用户读取手机号
            currentUser = UserSession.getMyUser(getActivity());
            mobileNumber = currentUser.mobile;
        } 
		if (TextUtils.isEmpty(mobileNumber)) {  // 读取本机号码
	        Context context = getActivity();
	        if(context!=null){
	            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            // The number read here can still be empty or null, which the prefix check below
	            // allows for.
	            mobileNumber = phoneMgr.getLine1Number();
	        }else {
        	  mobileNumber = "";
	        }
        }
		// Drops the +86 country prefix, so +86 followed by 11 digits becomes the 11 digits that
		// validateMobile accepts.
		if(mobileNumber!=null&&mobileNumber.startsWith("+86")){
		    mobileNumber = mobileNumber.replace("+86", "");
		}
		mobileInput.setText(mobileNumber);
        switch (pageType) {
            case 0: // 注册
                setTitleRes(R.string.mobile_registration);
                break;
            case 1: // 修改手机号
                mobileInput.setEnabled(true);
                setTitleRes(R.string.reg_modify_mobile);
                break;
            case 2: // 修改密码
                // not allow to change mobile number
                mobileInput.setEnabled(false);
                mobileInput.setFocusable(false);
                passwordInput.setHint(R.string.reg_hint_password);
                setTitleRes(R.string.reg_modify_password);
                break;
            case 3: // 找回密码
                mobileInput.setEnabled(true);
                mobileInput.setFocusable(true);
                passwordInput.setHint(R.string.reg_hint_password);
                setTitleRes(R.string.reg_find_password);
                break;
            default:
                break;
        }
        // Only registration gets its own header text; every other mode shows the finish label.
        if(pageType == 0){
            setActionBarTitle(getString(R.string.reg_mobile_reg));
        } else {
            setActionBarTitle(getString(R.string.reg_ok));  //完成
        }
        setDefaultHeaderIcon();
        // Covers a view rebuilt after a successful code check, such as when the user comes back
        // from RegisterFragment through the back stack.
        if(registerDone){
            disableSendButton();
        }
        return contentView;
    }

    public final void setPageType(int type) {
        pageType = type;
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View rightIcon) {
        if (registrationInfo == null) {
            registrationInfo = new RegistrationInfo();
        }
        // Reads all three fields fresh on every tap, so edits made after an earlier attempt are
        // used.
        registrationInfo.mobile = mobileInput.getText().toString();
        registrationInfo.code = codeInput.getText().toString();
        registrationInfo.password = passwordInput.getText().toString();
        // check data content for each field
        if (validateInputs(false)) {
            // Validation above was the full one, so even in registration the password must already
            // be filled; it travels on to RegisterFragment.
            if(pageType == 0){   
                if(!registerDone){ // 验证码尚未校验通过
                    checkCode(false);
                } else { // 验证码已校验，进入下一步
                    openSetPasswordFragment();
                }
            } else if(pageType == 1){  //修改手机号
                UserInfo my = UserSession.getMyUser(getActivity());
                // Without a session user nothing is sent; the user object goes to the callback so
                // it can store the new number.
                if (my != null) {
                    TokenRequest request = new TokenRequest(getActivity(),
                            "/dada/user/update");
                    request.addBizParam("mobile", registrationInfo.mobile);
                    request.addBizParam("code", registrationInfo.code);
                    request.addBizParam("password", registrationInfo.password);
                    doRequestWithCallback(request, UserInfo.class,
                            new UpdateUserCallback(this, getActivity(), my));
                }
            } else if(pageType == 2){ //修改密码
                TokenRequest request = new TokenRequest(getActivity(),"/dada/user/update");
                request.addBizParam("mobile", registrationInfo.mobile);
                request.addBizParam("code", registrationInfo.code);
                request.addBizParam("password", registrationInfo.password);
                doRequestWithCallback(request, UserInfo.class,
                        new UpdatePasswordCallback(this, getActivity()));
            } else if(pageType == 3){ //找回密码
                // Uses a plain Request, unlike the two update modes which use TokenRequest.
                Request request = new Request("/dada/user/password/reset");
                request.addBizParam("mobile", registrationInfo.mobile);
                request.addBizParam("code", registrationInfo.code);
                request.addBizParam("password", registrationInfo.password);
                doRequestWithCallback(request, UserInfo.class,
                        new ResetPasswordCallback(this, getActivity()));
            }
        }
        // Returns false on every path, including after starting a request.
        return false;
    }

    /**
     * Checks mobile, then code, then password, and stops at the first failure with a single toast.
     * The code needs at least 4 characters and the password at least 6; with checkCodeOnly the
     * password is skipped. For example code 123 gives the too-short toast and false without
     * looking at the password.
     */
    private boolean validateInputs(boolean checkCodeOnly) {
        boolean ok = true;
        if (!validateMobile()) {
            return false;
        }
        if (TextUtils.isEmpty(registrationInfo.code)) {
            ToastUtils.showToast(getActivity(), R.string.reg_no_confirm_code);
            ok = false;
        } else if (registrationInfo.code.length() < 4) {
            ToastUtils.showToast(getActivity(), R.string.reg_too_short_confirm_code);
            ok = false;
        } else {
            if (!checkCodeOnly) {
                // get password
                if (TextUtils.isEmpty(registrationInfo.password)) {
                    ToastUtils.showToast(getActivity(), R.string.reg_no_password);
                    ok = false;
                } else if (registrationInfo.password.length() < 6) {
                    ToastUtils.showToast(getActivity(), R.string.reg_too_short_password);
                    ok = false;
                }
            }
        }
        return ok;
    }

    @Override
    public void onClick(View v) { //获取验证码
        int id = v.getId();
        switch (id) {
            case R.id.get_confirm_code:
                if (registrationInfo == null) {
                    registrationInfo = new RegistrationInfo();
                }
                registrationInfo.mobile = mobileInput.getText().toString();
                if (validateMobile()) {
                    // While the countdown runs canSendCode is false and the tap only shows a
                    // toast.
                    if (canSendCode) {
                        Request request = new Request("/dada/user/mobile/sendCode");
                        request.addBizParam("mobile", registrationInfo.mobile);
                        // Type 0 for registration and mobile change, 1 for the two password modes.
                        if(pageType == 0 || pageType == 1){  //注册 与 修改手机号
                            request.addBizParam("type", 0);
                        } else {
                            request.addBizParam("type", 1);  //修改密码 与找回密码
                        }
                        doRequestWithCallback(request, Void.class, new SendCodeCallback(
                                this, getActivity()));
                        // 监听短信，自动填入验证码
                        if (smsObserver != null) {
                            // Unregisters the observer of an earlier request so only one listens
                            // on the SMS provider at a time.
                            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
                        }
                        smsObserver = new SmsObserver(getActivity(),
                                new Handler());
                        smsObserver.setListener(this);
                        getActivity().getContentResolver()
                                .registerContentObserver(
                                        Uri.parse("content://sms/"), true,
                                        smsObserver);
                        sendCodeButton
                                .setBackgroundResource(2130837784);
                        sendCodeButton.setTextAppearance(getActivity(),
                                R.style.confirm_code_button_text);
                        // The countdown and button styling start right after the request is
                        // issued, without waiting for its result.
                        canSendCode = false;
                        // Created in the same branch that registers the observer, so a timer
                        // exists by the time the observer can call onCodeReceived.
                        countDownTimer = new CodeCountDownTimer(this);
                        countDownTimer.start();
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.reg_confirm_code_slow);
                    }
                }
                // Tracked on every tap of this button, even when validation fails or the countdown
                // blocks sending.
                AnalyticsUtil.trackFragmentEvent(this, "EVENT_REGISTER_GET_VERIFY_CODE");
                break;
            default:
                break;

        }

    }

    /**
     * Accepts any mobile of at least 11 characters; the characters themselves aren't checked, so
     * 12 characters also pass.
     */
    private boolean validateMobile() {
        boolean ok = false;
        if (TextUtils.isEmpty(registrationInfo.mobile)) {
            ToastUtils.showToast(getActivity(), R.string.error_mobile_no);
        } else if (registrationInfo.mobile.length() < 11) {
            ToastUtils.showToast(getActivity(), R.string.reg_mobile_too_short);
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * checkOnly false applies full validation; true skips the password, as used after SMS
     * auto-fill.
     */
    private void checkCode(boolean checkOnly) {
    	if (validateInputs(checkOnly)) {
            Request request = new Request("/dada/user/mobile/checkCode"); // 验证
            request.addBizParam("mobile", registrationInfo.mobile);
            request.addBizParam("code", registrationInfo.code);
            // Unlike the other requests, no callback object is passed here.
            doRequest(request, Void.class);
        }
    }

    @Override
    public final void handleResponse(Response<Void> response) {
        // After the base handling, the send button is restored and canSendCode reset, so a new
        // code can be requested.
        super.handleResponse(response);
        onLoginSuccess();
    }

    // 恢复获取验证码按钮
    public final void onLoginSuccess() {
        // Skipped while the fragment isn't visible, in which case canSendCode stays false until a
        // later call; CodeCountDownTimer's onFinish also ends here.
        if (isVisible()) {
            sendCodeButton.setTextAppearance(getActivity(), 2131296454);
            sendCodeButton.setBackgroundResource(R.drawable.confirm_code_button_dis);
            sendCodeButton.setTextColor(getResources().getColor(2131099712));
            sendCodeButton.setText(R.string.reg_get_confirm_code);
            canSendCode = true;
        }
    }

    private void disableSendButton(){ //禁止获取验证码
        // Locks both the send button and the code field so a checked code can't be edited or
        // requested again.
        if (isVisible()) {
            sendCodeButton.setBackgroundResource(R.drawable.confirm_code_button_disable);
            sendCodeButton.setTextAppearance(getActivity(), R.style.confirm_code_button_text_dis);
            sendCodeButton.setText(R.string.reg_confirm_code_input);
            sendCodeButton.setEnabled(false);
            codeInput.setEnabled(false);
        }
    }

    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final void onCodeReceived(String code) {
        // Ignored when not visible; otherwise the countdown is cancelled, the button marked as
        // done and the code checked with the server using code-only validation.
        if (isVisible()) {
            codeInput.setText(code);
            registrationInfo.code = code;
            countDownTimer.cancel();
            sendCodeButton.setText(R.string.reg_confirm_code_ok);
            sendCodeButton
                    .setBackgroundResource(2130837784);
            sendCodeButton.setTextColor(getResources().getColor(
                    R.color.app_switch_on_color));
            // Set before checkCode so the success handler locks the form instead of opening the
            // password step.
            codeVerified = true;
            checkCode(true);
        }
    }

    @Override
    public void onResponseSucceed(Object data) {
        if(isVisible()){
            // Any success while visible marks the code as checked.
            registerDone = true;
            if(codeVerified){
                disableSendButton();
            } else {
                // Only registration moves on here, and only if a password was already entered;
                // otherwise the header button opens the step later because registerDone is now
                // set.
                if(pageType == 0){   //注册
                    if(registrationInfo!=null && !TextUtils.isEmpty(registrationInfo.password)){
                        openSetPasswordFragment();
                    }
                }
            }
        }
    }
    
    private void openSetPasswordFragment(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        RegisterFragment regFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        // Passes registrationInfo, with mobile, code and password, to the next step under
        // REGISTER_INFO.
        bundle.putSerializable("REGISTER_INFO",registrationInfo);
        regFragment.setArguments(bundle);
        ft.replace(R.id.realtimerank_group_fragment, regFragment);
        // The back stack entry lets back return here, where registerDone keeps the code step
        // locked.
        ft.addToBackStack(null);
        // Commits even if the activity state has already been saved, as can happen when a response
        // arrives late.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final boolean isImmersive() {
        return false;
    }

    @Override
    public final void applyActivityState() {

    }

    @Override
    public final String getTitle(Context context) {
        // Returns the registration title for every pageType; the mode-specific titles are set in
        // onCreateView.
        return context.getString(R.string.mobile_registration);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops SMS auto-fill on pause; nothing registers it again on resume, so listening resumes
        // only with a new code request.
        if(smsObserver != null){
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }
    }
   
}
