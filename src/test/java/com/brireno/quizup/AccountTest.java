/*
 * Drives the account screens end to end: the guide pager's last page leading to sign-in, the
 * sign-in choice screen, phone login, sign-up with an SMS code, password reset, the profile form
 * and the interest topics. Each test starts from launch() or startScreen() and moves from screen
 * to screen with follow() and next(), checking toasts and the requests the game server recorded.
 * verifyPhone() and profile() are meant to chain: the number is checked first, then the profile
 * form is filled on that same activity, which leads on to the interest screen. The SMS code typed
 * is always the number's last four digits.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.standin.GameServer;
import com.brireno.quizup.ui.MNavigationBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** First start, choosing a sign-in, phone login, sign-up by SMS code, profile and interests. */
public class AccountTest extends AppTestCase {

    @Test
    public void guideLoginOpensSignIn() {
        // With nothing saved yet, the splash leads to the guide rather than the start screen.
        GuideActivity guide = (GuideActivity) follow(launch());
        ((ViewPager) guide.findViewById(R.id.guide_content_viewpage)).setCurrentItem(3);
        // Running the looper lets the page change reach the radio group, so the fourth button
        // shows as checked.
        idle(Duration.ZERO);
        assertTrue(((RadioButton) guide.findViewById(R.id.guide_rb_page4)).isChecked());
        screenshot(guide, "guide");
        // fourFragment is the guide's fourth page, whose button leads to sign-in.
        guide.fourFragment.getView().findViewById(R.id.btn_start_regsiter).performClick();
        assertTrue(follow(guide) instanceof StartActivity);
        // Leaving the guide stores the same value that startScreen() writes so that a launch skips
        // the guide.
        assertEquals(102, SharedPreferenceUtil.getSharedPreferences(app(), Context.MODE_PRIVATE).getInt("voice_guide_page", 0));
    }

    @Test
    public void chooseSignInMethod() {
        Activity start = startScreen();
        screenshot(start, "start");
        start.findViewById(R.id.login_with_wechat).performClick();
        // Only toasts are checked here: none of the three social buttons may send a login request,
        // and the phone button must stay usable.
        assertEquals("你未安装微信", lastToast());
        start.findViewById(R.id.login_with_qq).performClick();
        assertEquals(start.getString(R.string.login_is_canceled), lastToast());
        // Clears the previous toast so the next assertion can't pass on the QQ button's identical
        // text.
        ShadowToast.reset();
        start.findViewById(R.id.login_with_weibo).performClick();
        assertEquals(start.getString(R.string.login_is_canceled), lastToast());
        assertEquals(0, count("/dada/user/login"));
        assertTrue(start.findViewById(R.id.login_with_mobile).isEnabled());
    }

    @Test
    public void phoneLogin() {
        Activity start = startScreen();
        start.findViewById(R.id.login_with_mobile).performClick();
        idle(Duration.ZERO);
        type(start, R.id.login_fragment_et_mobile, MOBILE);
        // A wrong password first, so the test sees the error toast before the right one leads on.
        type(start, R.id.login_fragment_et_password, "wrong1");
        rightButton(start).performClick();
        // The error comes back asynchronously from the server reply, so the test polls for the
        // toast instead of asserting at once.
        await("the login error", () -> "手机号或密码错误".equals(lastToast()));
        type(start, R.id.login_fragment_et_password, PASSWORD);
        screenshot(start, "login");
        rightButton(start).performClick();
        assertTrue(next(start) instanceof NewMainActivity);
        // The login reply's user is stored, and the seed account carries uid 1.
        assertEquals(1, BasicDataManager.getMineUserInfo(app()).uid);
    }

    @Test
    public void registerByPhoneWithSmsCode() {
        Activity register = verifyPhone("13900000004");
        // The code typed was "13900000004".substring(7) = "0004", and the server must have
        // received exactly that.
        assertEquals("0004", last("/dada/user/mobile/checkCode").params.get("code"));
        // Sign-up asks for its code with type "0", while password reset uses "1".
        assertEquals("0", last("/dada/user/mobile/sendCode").params.get("type"));
        assertNotNull(register.findViewById(R.id.register_et_nick_name));
    }

    @Test
    public void resetPasswordBySmsCode() {
        Activity start = startScreen();
        start.findViewById(R.id.login_with_mobile).performClick();
        idle(Duration.ZERO);
        start.findViewById(R.id.login_tv_forget_password).performClick();
        Activity reset = follow(start);
        type(reset, R.id.register_et_mobile, MOBILE);
        reset.findViewById(R.id.register_btn_getcode).performClick();
        awaitRequest("/dada/user/mobile/sendCode");
        assertEquals("1", last("/dada/user/mobile/sendCode").params.get("type"));
        // MOBILE "13800000001".substring(7) gives "0001" as the code.
        type(reset, R.id.register_et_code, MOBILE.substring(7));
        type(reset, R.id.register_et_password, PASSWORD);
        rightButton(reset).performClick();
        // A successful reset closes the screen, so the test waits until it is finishing before
        // reading the toast.
        await("the reset", reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_succeed), lastToast());
        assertEquals(PASSWORD, last("/dada/user/password/reset").params.get("password"));
    }

    @Test
    public void basicProfileRegisters() {
        assertTrue(profile(verifyPhone("13900000005")) instanceof InterestSelectedActivity);
        GameServer.Recorded reg = last("/dada/user/register");
        assertEquals("Newbie", reg.params.get("nickName"));
        assertEquals("Hangzhou", reg.params.get("city"));
        // The birthday travels as epoch milliseconds; picker month 4 is May because months count
        // from zero, giving "1995-05-20" in the default time zone.
        assertEquals("1995-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(reg.params.get("birthday")))));
        assertEquals("0005", reg.params.get("code"));
        // No avatar is picked in the form, so the app sends a default, checked here only to be a
        // single digit from 1 to 9.
        assertTrue(reg.params.get("defaultAvatar").matches("[1-9]"));
        assertEquals("Newbie", BasicDataManager.getMineUserInfo(app()).nickName);
    }

    @Test
    public void pickInterestTopics() {
        Activity interests = profile(verifyPhone("13900000006"));
        GridView grid = (GridView) interests.findViewById(R.id.interest_grid);
        // Topics arrive from the server, so the test waits until at least four grid cells exist
        // before tapping them.
        await("the popular topics", () -> grid.getChildCount() >= 4);
        for (int i = 0; i < 4; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        idle(Duration.ZERO);
        screenshot(interests, "interests");
        StringBuilder tids = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Builds "[" plus the four tids joined by commas, for example "[3,5,8,9" for tids 3,
            // 5, 8 and 9; the closing bracket is added in the assertion.
            tids.append(i == 0 ? "[" : ",").append(((Topic) grid.getAdapter().getItem(i)).tid);
        }
        ((MNavigationBar) interests.findViewById(R.id.navibar)).getChildAt(2).performClick();
        assertTrue(next(interests) instanceof NewMainActivity);
        assertEquals(tids + "]", last("/dada/topic/focus/add").params.get("tidArray"));
    }

    /** Fills the profile form that follows the SMS check and submits it; returns the screen opened next. */
    private Activity profile(Activity register) {
        type(register, R.id.register_et_nick_name, "Newbie");
        type(register, R.id.register_et_city, "Hangzhou");
        register.findViewById(R.id.register_tv_birthday).performClick();
        idle(Duration.ZERO);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 means May.
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        screenshot(register, "basic-profile");
        rightButton(register).performClick();
        // The profile submit goes through the server, so next() waits for the screen the reply
        // starts.
        return next(register);
    }

    private Activity verifyPhone(String mobile) {
        // Each call launches afresh; the guide's join button leads to sign-up.
        Activity guide = follow(launch());
        guide.findViewById(R.id.btn_start_join).performClick();
        Activity register = follow(guide);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.register_et_mobile, mobile);
        register.findViewById(R.id.register_btn_getcode).performClick();
        // The code field is filled only after the code request has reached the server.
        awaitRequest("/dada/user/mobile/sendCode");
        type(register, R.id.register_et_code, mobile.substring(7));
        type(register, R.id.register_et_password, "654321");
        screenshot(register, "register");
        rightButton(register).performClick();
        // Passing the check swaps the profile form into the same activity, so the test waits for
        // its nickname field and returns that activity.
        await("the profile form", () -> register.findViewById(R.id.register_et_nick_name) != null);
        return register;
    }
}
