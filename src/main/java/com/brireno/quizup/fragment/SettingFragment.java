/*
 * Builds the settings screen: ten labelled rows, each an EntryLinearLayout with icon, name, switch
 * and image button, plus four plain buttons all report to this fragment as the one click and
 * checked-change listener. onResume reloads the stored user info and SettingInfo and pushes them
 * into the switches and account rows. onCheckedChanged writes the local toggles (music, sound,
 * vibration) straight to storage, while the privacy and push toggles only send authorized requests
 * whose callbacks save the server's reply. The account rows start phone binding through
 * RegisterActivity and Weibo binding through SinaWeiboManager, whose login callback leads to
 * bindSinaUser. mSettingInfo is shared by all handlers and is only loaded in onResume, so switch
 * handling relies on onResume having run first.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.AboutActivity;
import com.brireno.quizup.FeedbackActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.RegisterActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.app.VibrationManager;
import com.brireno.quizup.chat.ServiceManager;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.ui.ToastUtils;

import me.imid.view.switchbutton.SwitchButton;

public class SettingFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SinaWeiboManager.OnSinaWeiboLoginReadyCallback {

    private final Logger LOG = Logger.getLogger(SettingFragment.class);

    private View mRootView;
    private Button mLogoutButton;
    private Button mAboutButton;
    private Button mFeedbackButton;
    private Button mCancelMusicCacheButton;
    /**
     * Signed-in user's info, read at view creation and again on every resume; the account row
     * updates and the Weibo click read it.
     */
    private UserInfo mineUserInfo;

    /**
     * Created only when a Weibo login is started from the bind button, and kept so
     * onActivityResult can pass the login result back to it.
     */
    private SinaWeiboManager mSinaWeiboLoginManager;

    /**
     * Null until onResume loads it. Local switches change it directly, and server-backed switches
     * change it only inside their request callbacks.
     */
    private SettingInfo mSettingInfo; // 设置信息

    /**
     * Each row wraps one included row layout and routes its switch and button events back to this
     * fragment.
     */
    EntryLinearLayout generalMusicEntry;
    EntryLinearLayout generalSoundEntry;
    EntryLinearLayout generalVibrationEntry;
    EntryLinearLayout generalPrivacyEntry;
    EntryLinearLayout pushChallengeEntry;
    EntryLinearLayout pushChatEntry;
    EntryLinearLayout pushFriendEntry;
    EntryLinearLayout loginNameEntry;
    EntryLinearLayout loginPwdEntry;
    EntryLinearLayout weiboEntry;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.setting, null);

        // Every row gets this fragment as both listeners, so onClick and onCheckedChanged tell
        // rows apart by comparing the event view with each row's widgets.
        generalMusicEntry = new EntryLinearLayout(mRootView, R.id.setting_general_layout_music, this, this);
        generalSoundEntry = new EntryLinearLayout(mRootView, R.id.setting_general_layout_sound, this, this);
        generalVibrationEntry = new EntryLinearLayout(mRootView, R.id.setting_general_layout_vibration, this, this);
        generalPrivacyEntry = new EntryLinearLayout(mRootView, R.id.setting_general_layout_privacy, this, this);
        pushChallengeEntry = new EntryLinearLayout(mRootView, R.id.setting_push_layout_challenge, this, this);
        pushChatEntry = new EntryLinearLayout(mRootView, R.id.setting_push_layout_chat, this, this);
        pushFriendEntry = new EntryLinearLayout(mRootView, R.id.setting_push_layout_friends, this, this);
        loginNameEntry = new EntryLinearLayout(mRootView, R.id.setting_login_layout_name, this, this);
        loginPwdEntry = new EntryLinearLayout(mRootView, R.id.setting_login_layout_pwd, this, this);
        weiboEntry = new EntryLinearLayout(mRootView, R.id.setting_account_weibo, this, this);


        mLogoutButton = (Button) mRootView.findViewById(R.id.setting_btn_logout);
        mAboutButton = (Button) mRootView.findViewById(R.id.setting_btn_about);
        mFeedbackButton = (Button) mRootView.findViewById(R.id.setting_btn_feedback);
        mCancelMusicCacheButton = (Button) mRootView.findViewById(R.id.setting_btn_cancel_music_cache);

        // Init
        generalMusicEntry.mIcon.setImageResource(R.drawable.ic_settings_music);
        generalMusicEntry.mName.setText(R.string.bg_music);

        generalSoundEntry.mIcon.setImageResource(R.drawable.ic_settings_soundeffects);
        generalSoundEntry.mName.setText(R.string.sound_effect);

        generalVibrationEntry.mIcon.setImageResource(R.drawable.ic_settings_vibration);
        generalVibrationEntry.mName.setText(R.string.vibration);

        generalPrivacyEntry.mIcon.setImageResource(R.drawable.ic_settings_privacy);
        generalPrivacyEntry.mName.setText(R.string.privacy_mode);

        pushChallengeEntry.mIcon.setImageResource(R.drawable.ic_challenge);
        pushChallengeEntry.mName.setText(R.string.notify_challenge);

        pushChatEntry.mIcon.setImageResource(R.drawable.ic_chat_yellow);
        pushChatEntry.mName.setText(R.string.notify_chat);

        pushFriendEntry.mIcon.setImageResource(R.drawable.ic_settings_friendnotification);
        pushFriendEntry.mName.setText(R.string.notify_friend);

        // Loaded here, but the account rows only get their text and buttons in onResume through
        // the update methods.
        mineUserInfo = BasicDataManager.getMineUserInfo(getActivity());

        loginNameEntry.mIcon.setImageResource(R.drawable.ic_setting_phone);

        // Login rows act as labels with a side button, so their switches are hidden; the phone
        // row's name is filled in later by updateMobileAccountButtons.
        loginNameEntry.mSwitch.setVisibility(View.GONE);

        loginPwdEntry.mSwitch.setVisibility(View.GONE);

        loginPwdEntry.mIcon.setImageResource(R.drawable.ic_setting_password);
        // The password itself is never shown; a fixed mask is displayed.
        loginPwdEntry.mName.setText("********");

        weiboEntry.mIcon.setImageResource(R.drawable.ic_setting_weibo);
        weiboEntry.mName.setText(R.string.bind_weibo);
        weiboEntry.mSwitch.setVisibility(View.GONE);
        // The Weibo row uses its image button instead of a switch; which image it shows is chosen
        // by updateSinaWeiboButtons.
        weiboEntry.mButton.setVisibility(View.VISIBLE);

        // The row image buttons already got this listener in the EntryLinearLayout constructor, so
        // only the four plain buttons are wired here.
        mLogoutButton.setOnClickListener(this);
        mAboutButton.setOnClickListener(this);
        mCancelMusicCacheButton.setOnClickListener(this);
        mFeedbackButton.setOnClickListener(this);
        return mRootView;
    }

    /**
     * Switches the phone rows between bound and unbound states from mineUserInfo.mobile. With a
     * number, the name row shows it and hides its bind button, and the password row and divider
     * appear with a change-password button. With a null or empty number, the password row and
     * divider are hidden and the name row offers binding. mineUserInfo must be non-null, which
     * onResume checks before calling.
     */
    public void updateMobileAccountButtons() {
        if (!TextUtils.isEmpty(mineUserInfo.mobile)) {
            loginNameEntry.mName.setText("" + mineUserInfo.mobile);
            loginNameEntry.mButton.setVisibility(View.GONE);
            loginPwdEntry.setVisibility(View.VISIBLE);
            loginPwdEntry.mButton.setVisibility(View.VISIBLE);
            loginPwdEntry.mButton.setImageResource(R.drawable.btn_change_password);
            mRootView.findViewById(R.id.setting_v_account_phone_divider).setVisibility(View.VISIBLE);
        } else {
            loginPwdEntry.setVisibility(View.GONE);

            mRootView.findViewById(R.id.setting_v_account_phone_divider).setVisibility(View.GONE);
            loginNameEntry.mName.setText(R.string.bind_phone_number);
            loginNameEntry.mButton.setVisibility(View.VISIBLE);
            loginNameEntry.mButton.setImageResource(R.drawable.btn_binding_purple);
        }
    }

    /**
     * Unbind image when sinaOpenId is set, bind image when it is null or empty; onClick applies
     * the same test to choose between login and unbind.
     */
    public void updateSinaWeiboButtons() {
        if (!TextUtils.isEmpty(mineUserInfo.sinaOpenId)) {
            weiboEntry.mButton.setImageResource(R.drawable.btn_unbind);

        } else {
            weiboEntry.mButton.setImageResource(R.drawable.btn_binding_orange);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume rather than only at creation, so the rows reflect what is
        // stored when the screen comes back.
        mineUserInfo = BasicDataManager.getMineUserInfo(getActivity());
        mRootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
        // 更新音乐，音效，震动设置
        mSettingInfo = BasicDataManager.getUserSettings(getActivity());
        // When nothing is stored yet, a default SettingInfo is created and saved at once, so later
        // handlers and reads find one.
        if (mSettingInfo == null) {
            mSettingInfo = new SettingInfo();
            BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
        }
        if (mSettingInfo != null) {
            generalMusicEntry.mSwitch.setChecked(mSettingInfo.enableBackgroundMusic);
            generalSoundEntry.mSwitch.setChecked(mSettingInfo.enableSoundAffect);
            generalVibrationEntry.mSwitch.setChecked(mSettingInfo.enableVibration);
            // Server-side flags are ints where only 1 means on; 0 or any other value shows the
            // switch off.
            generalPrivacyEntry.mSwitch.setChecked((mSettingInfo.isPrivacyMode == 1) ? true : false);
            pushChallengeEntry.mSwitch.setChecked((mSettingInfo.challengePushFlag == 1) ? true : false);
            pushChatEntry.mSwitch.setChecked((mSettingInfo.chatPushFlag == 1) ? true : false);
            pushFriendEntry.mSwitch.setChecked((mSettingInfo.addFriendPushFlag == 1) ? true : false);
        }

        mAutoSetTitle = false;

        // Without stored user info the account rows keep the state set up in onCreateView.
        if (mineUserInfo != null) {
            updateMobileAccountButtons();
            updateSinaWeiboButtons();
        }
    }

    @Override
    public void onResponseSucceed(Response<Void> baseData) {
    }

    @Override
    public void onResponseFailure(Response<Void> resultData) {
        LOG.i("onResponseFailure  result:" + resultData.result);
    }

    @Override
    public void onRequestError(int errorCode, String msg) {
        LOG.i("onRequestError  errorCode:" + errorCode);
    }

    @Override
    public void onDisplay() {
    }

    /**
     * Only logs; this screen loads its data from local storage in onResume.
     */
    public void requestData() {
        LOG.i("requestData");

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mAboutButton)) {
            // 跳转到关于页面
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if (v.equals(mLogoutButton)) {
            // The logout request is issued first, then the chat service is stopped, the event is
            // recorded, and reLogin is called last.
            requestLogout();
            ServiceManager.getInstance(getActivity()).stopService();
            UmengUtils.onEventInFragment(this, "EVENT_LOGOUT");
            QuizUpApplication.reLogin(getActivity());
        } else if (v.equals(loginPwdEntry.mButton)) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            // The actionType extra is the only difference between this launch and the phone-bind
            // launch below: 2 here and 1 there.
            intent.putExtra("actionType", 2);
            startActivity(intent);
        } else if (v.equals(weiboEntry.mButton)) {
            // With no linked Weibo id a Weibo login starts, and its success callback then binds
            // the account. Otherwise, including when mineUserInfo is null, the button unbinds.
            if (mineUserInfo != null && TextUtils.isEmpty(mineUserInfo.sinaOpenId)) {
                mSinaWeiboLoginManager = new SinaWeiboManager(getActivity());
                mSinaWeiboLoginManager.loginWeibo(getActivity(), this);

            } else {
                unbindSinaUser();
            }
        } else if (v.equals(loginNameEntry.mButton)) {
            // 绑定手机
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            intent.putExtra("actionType", 1);
            startActivity(intent);
        } else if (v.equals(mCancelMusicCacheButton)) {
            DialogConfirmFragment dialog = new DialogConfirmFragment();
            dialog.setTitle(getActivity(), R.string.setting_clean_cache);
            dialog.setText(getActivity(), R.string.setting_clean_cache_dialog_content);
            dialog.setLeftButtonText(getActivity(), R.string.cancel);
            dialog.setRightButtonText(getActivity(), R.string.confirm);
            dialog.setOnRightButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Runs only when the right (confirm) button of the dialog is pressed.
                    DownloadMusicUtil.getInstance().cleanLocalCacheMusicPath(getActivity(), null);
                }
            });

            dialog.show(getChildFragmentManager(), "clean_cache");

        } else if (v.equals(mFeedbackButton)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FeedbackActivity.class);
            getActivity().startActivity(intent);
        }
    }

    // 登出请求
    private void requestLogout() {
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/logout");
        doRequest(req, Void.class);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(generalMusicEntry.mSwitch)) {
            mSettingInfo.enableBackgroundMusic = isChecked;
            BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
            // Turning music on starts playback at once and turning it off pauses it, so the change
            // is heard without leaving the screen.
            if (mSettingInfo.enableBackgroundMusic) {
                SoundMusicManager.getInstance(getActivity()).playBackgroundMusic();
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_BG_MUSIC", "EVENT_ARGUMENTS", "打开");
            } else {
                SoundMusicManager.getInstance(getActivity()).pauseBackgroundMusic();
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_BG_MUSIC", "EVENT_ARGUMENTS", "关闭");
            }
        } else if (buttonView.equals(generalSoundEntry.mSwitch)) {
            mSettingInfo.enableSoundAffect = isChecked;
            BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
            // Plays a sample sound when enabled; disabling only logs and records the event.
            if (mSettingInfo.enableSoundAffect) {
                SoundMusicManager.getInstance(getActivity()).playNormalSound(1);
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_KEY_EFFECT", "EVENT_ARGUMENTS", "打开");
            } else {
                LOG.i("关闭音效");
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_KEY_EFFECT", "EVENT_ARGUMENTS", "关闭");
            }
        } else if (buttonView.equals(generalVibrationEntry.mSwitch)) {

            // Vibrates for 300 ms only when the switch goes from off to on compared with the
            // stored value; every other case cancels any vibration. The test needs the previous
            // stored value, so the field is updated only afterwards.
            if (mSettingInfo.enableVibration != isChecked && isChecked) {
                VibrationManager.Vibrate(getActivity(), 300L);
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_VIBERATION", "EVENT_ARGUMENTS", "打开");
            }else{
                VibrationManager.cancelVibrate();
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_VIBERATION", "EVENT_ARGUMENTS", "关闭");
            }
            // Must stay after the comparison above, which reads the old value.
            mSettingInfo.enableVibration = isChecked;
            BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
        } else if (buttonView.equals(generalPrivacyEntry.mSwitch)) {
            // 如果更改，立即调用接口，不更改数据库值
            if (mSettingInfo.isPrivacyMode != (isChecked ? 1 : 0)) {
                // Example: stored isPrivacyMode 0 and the switch turned on gives 0 != 1, so
                // privateFlag "1" is sent; setting the switch to its stored state sends nothing.
                updatePrivacyMode("privateFlag", (isChecked ? "1" : "0"));
            }

            // The event is recorded whether or not a request was sent.
            if (isChecked) {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_PRIVACY", "EVENT_ARGUMENTS", "打开");

            } else {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_PRIVACY", "EVENT_ARGUMENTS", "关闭");
            }
        } else if (buttonView.equals(pushChallengeEntry.mSwitch)) {
            // 如果更改，立即调用接口，不更改数据库值
            if (mSettingInfo.challengePushFlag != (isChecked ? 1 : 0)) {
                updatePushSetting("challengePushFlag", (isChecked ? "1" : "0"));
            }

            if (isChecked) {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_CHALLENGE_NOTIFY", "EVENT_ARGUMENTS", "打开");

            } else {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_CHALLENGE_NOTIFY", "EVENT_ARGUMENTS", "关闭");
            }
        } else if (buttonView.equals(pushChatEntry.mSwitch)) {
            // 如果更改，立即调用接口，不更改数据库值
            if (mSettingInfo.chatPushFlag != (isChecked ? 1 : 0)) {
                updatePushSetting("chatPushFlag", (isChecked ? "1" : "0"));
            }

            if (isChecked) {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_CHAT_NOTIFY", "EVENT_ARGUMENTS", "打开");

            } else {
                UmengUtils.onEventInFragment(this, "EVENT_SWITCH_CHAT_NOTIFY", "EVENT_ARGUMENTS", "关闭");
            }
        } else if (buttonView.equals(pushFriendEntry.mSwitch)) {
            // 如果更改，立即调用接口，不更改数据库值
            if (mSettingInfo.addFriendPushFlag != (isChecked ? 1 : 0)) {
                updatePushSetting("addFriendPushFlag", (isChecked ? "1" : "0"));
            }
        }

    }

    // 更新隐私模式状态
    private void updatePrivacyMode(String paramName, String value) {
        // Sends one field to the user update endpoint, with the reply parsed as UserInfo and
        // handled by privacyModeCallback. Callers here always pass "1" or "0", so the empty check
        // never blocks them.
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/update");
        if (!TextUtils.isEmpty(value)) {
            LOG.i("updatePrivacyMode :" + paramName + "--" + value);
            req.addBizParam(paramName, value);
            doRequest(req, UserInfo.class, privacyModeCallback);
        }
    }

    // 响应 隐私模式修改 的请求
    private SimpleRequestCallback<UserInfo> privacyModeCallback;

    // 更新推送设置
    private void updatePushSetting(String paramName, String value) {
        // Same pattern as updatePrivacyMode, but against the push setting endpoint, with the reply
        // parsed as SettingInfo.
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/pushSetting");
        if (!TextUtils.isEmpty(value)) {
            LOG.i("push Setting :" + paramName + "--" + value);
            req.addBizParam(paramName, value);
            doRequest(req, SettingInfo.class, pushSettingCallback);
        }
    }

    // 响应 推送设置修改 的请求
    private SimpleRequestCallback<SettingInfo> pushSettingCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privacyModeCallback = new SimpleRequestCallback<UserInfo>(getActivity()) {
            @Override
            public void onResponseSucceed(Response<UserInfo> result) {
                if (result != null && result.data != null) {
                    LOG.i("privacyModeCallback -> update Setting");
                    LOG.i("privacyModeCallback：" + result.rawJson);
                    // The server's privateFlag becomes the stored value, so the switch on the next
                    // resume follows the server rather than the tap.
                    mSettingInfo.isPrivacyMode = result.data.privateFlag;
                    BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
                }
            }
        };
        pushSettingCallback = new SimpleRequestCallback<SettingInfo>(getActivity()) {
            @Override
            public void onResponseSucceed(Response<SettingInfo> result) {
                if (result != null && result.data != null) {
                    LOG.i("push Setting Back -> update Setting");
                    SettingInfo backSetting = result.data;
                    if (backSetting != null) {
                        LOG.i("push Setting Back：" + result.rawJson);
                        // All three push flags are copied from the reply, not only the one that
                        // changed, so the stored flags match the server's full push state.
                        mSettingInfo.challengePushFlag = backSetting.challengePushFlag;
                        mSettingInfo.chatPushFlag = backSetting.chatPushFlag;
                        mSettingInfo.addFriendPushFlag = backSetting.addFriendPushFlag;
                        BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
                    }
                }
            }
        };
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Weibo manager gets the activity result so it can finish a login started from the
        // bind button; the null check covers the case where no login was started.
        if (mSinaWeiboLoginManager != null) {
            mSinaWeiboLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 解除绑定的接口
     */
    private void unbindSinaUser() {
        // On success, clears the linked id, the saved Sina users, the in-memory token and the
        // stored token, and refreshes the button. On failure nothing local changes.
        Request req = new AuthorizedRequest(getActivity(), "/dada/user/sina/unbind");
        doRequest(req, Void.class, new SimpleRequestCallback<Void>(getActivity()) {

            @Override
            public void onResponseSucceed(Response<Void> result) {
                // An empty string marks the account as unbound; the isEmpty checks elsewhere treat
                // empty and null the same.
                getMyInfo().sinaOpenId = "";
                BasicDataManager.saveMyUserInfo(getActivity(), getMyInfo());
                updateSinaWeiboButtons();

                ThirdParty.Sina.mAccessToken = null;
                BasicDataManager.clearSinaUsers(getActivity());
                SinaWeiboManager.clearAccessToken(getActivity());
                LOG.i("unbindSinaUser succeed: " + result.message);

            }
        });
    }

    /**
     * 同意授权后，绑定关系
     */
    private void bindSinaUser() {
        LOG.i("bindSinaUser....");
        // Sends the uid held in ThirdParty.Sina after a Weibo login, turned into a string by
        // concatenation.
        Request req = new AuthorizedRequest(getActivity(), "/dada/user/sina/bind");
        req.addBizParam("sinaOpenId", ThirdParty.Sina.uid + "");
        doRequest(req, UserInfo.class, new SimpleRequestCallback<UserInfo>(getActivity()) {

            @Override
            public void onResponseSucceed(Response<UserInfo> result) {
                // Only the openId update depends on reply data; the access token below is kept
                // whenever the request succeeds.
                if (result.data != null) {
                    getMyInfo().sinaOpenId = result.data.sinaOpenId;
                    BasicDataManager.saveMyUserInfo(getActivity(), getMyInfo());
                    updateSinaWeiboButtons();
                }
                SinaWeiboManager.keepAccessToken(getActivity(), ThirdParty.Sina.mAccessToken);
                LOG.i("bindSinaUser succeed: " + result.message);
            }
        });
    }

    /**
     * Looks up a row container by id in the root view, then its four widgets by ids that every row
     * shares. Each widget is used without a null check, so every row layout must contain all four.
     */
    public class EntryLinearLayout {
        private LinearLayout mEntryLayout;
        ImageView mIcon;
        TextView mName;
        SwitchButton mSwitch;
        ImageButton mButton;

        public EntryLinearLayout(View mView, int id, View.OnClickListener click,
                CompoundButton.OnCheckedChangeListener checkChange) {
            mEntryLayout = (LinearLayout) mView.findViewById(id);
            mIcon = (ImageView) mEntryLayout.findViewById(R.id.setting_entry_icon);
            mName = (TextView) mEntryLayout.findViewById(R.id.setting_entry_name);
            mSwitch = (SwitchButton) mEntryLayout.findViewById(R.id.setting_entry_switchbutton);
            mSwitch.setOnCheckedChangeListener(checkChange);
            mButton = (ImageButton) mEntryLayout.findViewById(R.id.setting_entry_imagebutton);
            mButton.setOnClickListener(click);
        }

        public void setVisibility(int visibility) {
            if (mEntryLayout != null) {
                mEntryLayout.setVisibility(visibility);
            }
        }

        public View findViewById(int id) {
            return mEntryLayout.findViewById(id);
        }
    }

    @Override
    public void onWeiboLoginSuccess() {
        ToastUtils.showToast(getActivity(), R.string.connect_to_weibo_success);

        if (TextUtils.isEmpty(getMyInfo().sinaOpenId)) {
            bindSinaUser();
        }

    }

    @Override
    public void onWeiboLoginFailed(String errorMessage) {
        ToastUtils.showToast(getActivity(), R.string.connect_to_weibo_failed);
    }
}
