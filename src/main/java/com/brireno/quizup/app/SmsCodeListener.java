package com.brireno.quizup.app;

/**
 * Fed by SmsObserver; the code passed is always exactly four digits.
 */
public interface SmsCodeListener {

	/**
	 * 收到短信验证码时的回调
	 * 
	 * @param code 短信中的验证码
	 */
	void onCodeReceived(String code);
}
