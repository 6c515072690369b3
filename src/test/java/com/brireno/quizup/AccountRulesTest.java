/*
 * Walks the sign-in and sign-up screens through the shared AppTestCase helpers. It clicks buttons
 * and types into fields, then checks the toast shown and how many times each endpoint was called.
 * idle() moves the clock forward to pass the SMS code countdown. registerForm opens the sign-up
 * form the way a first start does, through the guide screen.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.time.Duration;

/** The sign-in and sign-up forms' own checks, and the SMS code's countdown and refusal. */
public class AccountRulesTest extends AppTestCase {

    @Test
    public void phoneLoginSendsOnlyAFilledForm() {
        Activity start = startScreen();
        start.findViewById(R.id.login_with_mobile).performClick();
        // Runs what the click queued before the form is used.
        idle(Duration.ZERO);
        rightButton(start).performClick();
        // Missing fields are reported in order, mobile number first, and nothing is sent until
        // both are filled, which gives exactly one login call.
        assertEquals(start.getString(R.string.setting_please_input_mobile), lastToast());
        type(start, R.id.login_fragment_et_mobile, MOBILE);
        rightButton(start).performClick();
        assertEquals(start.getString(R.string.type_in_password), lastToast());
        type(start, R.id.login_fragment_et_password, PASSWORD);
        rightButton(start).performClick();
        assertTrue(next(start) instanceof NewMainActivity);
        assertEquals(1, count("/dada/user/login"));
    }

    @Test
    public void getCodeChecksTheNumberAndWaitsOutTheCountdown() {
        Activity register = registerForm();
        View getCode = register.findViewById(R.id.register_btn_getcode);
        type(register, R.id.register_et_mobile, "1390000000");
        getCode.performClick();
        // Ten digits are refused before any request is sent.
        assertEquals(register.getString(R.string.register_mobile_too_short_tips), lastToast());
        type(register, R.id.register_et_mobile, "13900000008");
        getCode.performClick();
        awaitRequest("/dada/user/mobile/sendCode");
        getCode.performClick();
        // A click during the countdown only shows the waiting toast and sends nothing.
        assertEquals(register.getString(R.string.register_code_waitting), lastToast());
        // After 60 seconds of clock time the button works again.
        idle(Duration.ofSeconds(60));
        getCode.performClick();
        await("a second code", () -> count("/dada/user/mobile/sendCode") == 2);
    }

    @Test
    public void wrongSmsCodeKeepsTheFormAndAllowsANewCode() {
        Activity register = registerForm();
        type(register, R.id.register_et_mobile, "13900000007");
        register.findViewById(R.id.register_btn_getcode).performClick();
        awaitRequest("/dada/user/mobile/sendCode");
        type(register, R.id.register_et_code, "12");
        type(register, R.id.register_et_password, "654321");
        rightButton(register).performClick();
        // The two-digit code is refused on the device; only the four-digit one reaches checkCode,
        // which is called once.
        assertEquals(register.getString(R.string.register_code_too_short_tips), lastToast());
        type(register, R.id.register_et_code, "9999");
        rightButton(register).performClick();
        await("the refusal", () -> "验证码错误".equals(lastToast()));
        assertEquals(1, count("/dada/user/mobile/checkCode"));
        // The nickname field is absent, so the form did not move on to its next step after the
        // refusal.
        assertNull(register.findViewById(R.id.register_et_nick_name));
        // No clock time passes before this click, yet a second code request follows.
        register.findViewById(R.id.register_btn_getcode).performClick();
        await("a new code", () -> count("/dada/user/mobile/sendCode") == 2);
    }

    /** A first start: the guide's join button opens the sign-up form. */
    private Activity registerForm() {
        Activity guide = follow(launch());
        guide.findViewById(R.id.btn_start_join).performClick();
        return follow(guide);
    }
}
