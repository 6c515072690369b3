/*
 * Counts down 60 seconds in one-second ticks on the send-code button of RegisterFragment2, then
 * hands back to its onLoginSuccess.
 */
package com.brireno.quizup.fragment;

import android.os.CountDownTimer;

final class CodeCountDownTimer extends CountDownTimer {

	final RegisterFragment2 outer;

	CodeCountDownTimer(RegisterFragment2 outer) {
		super(60000L, 1000L);
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
		 outer.onLoginSuccess();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division floors, so 59400 ms left shows 59秒.
		outer.sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000)
				+ "秒");
	}

}
