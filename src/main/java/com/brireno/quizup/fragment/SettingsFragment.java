/*
 * Builds and drives the settings screen. onCreateView inflates the layout, wraps each row in a
 * SettingItemView with this fragment as both click and switch listener, and creates the reusable
 * privacy and push callbacks. onResume reloads the user and settings from UserSession and pushes
 * them into the switches and rows. Music, sound and vibration switches are saved at once, while
 * privacy and push switches send a request and their callbacks save the server's values. Sina
 * binding runs from a WeiboShareManager login through onLoginSuccess to BindSinaCallback, and
 * unbinding goes through UnbindSinaCallback.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.AboutActivity;
import com.brireno.quizup.FeedbackActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.RegisterActivity;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.app.VibrationHelper;
import com.brireno.quizup.chat.ChatManager;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.LoginListener;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.WeiboShareManager;
import com.brireno.ui.ToastUtils;

public class SettingsFragment extends BaseProfileFragment<Void> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginListener {

	final Logger logger = Logger.getLogger(SettingsFragment.class);
	SettingItemView backgroundMusicItem;
	SettingItemView soundEffectItem;
	SettingItemView vibrationItem;
	SettingItemView privacyItem;
	SettingItemView challengeNotifyItem;
	SettingItemView chatNotifyItem;
	SettingItemView addFriendNotifyItem;
	SettingItemView phoneItem;
	SettingItemView passwordItem;
	SettingItemView sinaItem;
	private Button logoutButton, aboutButton, clearCacheButton;
	private Button feedbackButton;
	/**
	 * Shared with PrivacyModeCallback and PushSettingCallback, which write server results into it
	 * and save it; it is null until onResume first runs.
	 */
	SettingInfo settingInfo;
	/**
	 * Kept as a field so onActivityResult can hand the login result back to the same helper that
	 * started the Sina login.
	 */
	private WeiboShareManager sinaLoginHelper;
	private View rootView;
	private SimpleRequestCallback<UserInfo> privacyModeCallback;
	/**
	 * Snapshot of the current user, reloaded in onResume; it decides whether the Sina button binds
	 * or unbinds.
	 */
	private UserInfo userInfo;
	private SimpleRequestCallback<SettingInfo> pushSettingCallback;

	/**
	 * Sends one push flag to the server as a business parameter; an empty flag sends nothing.
	 * Callers pass "1" or "0", and settingInfo changes only when PushSettingCallback handles the
	 * reply.
	 */
	private void pushSetting(String push_item, String pushFlag){
		TokenRequest request = new TokenRequest(getActivity(),
				"/dada/user/pushSetting");

		if (!TextUtils.isEmpty(pushFlag)) {
			logger.info("push Setting :" + push_item + "--" + pushFlag);
			request.addBizParam(push_item, pushFlag);
			doRequestWithCallback(request, SettingInfo.class, pushSettingCallback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper exists only after the Sina button has started a login; before that there is
		// nothing to forward.
		if (sinaLoginHelper != null) {
			sinaLoginHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Dispatches by comparing the changed switch with each row's toggle. Music, sound effect and
	 * vibration are local: the new value is saved immediately and takes effect on the spot.
	 * Privacy and push switches only send a request, and only when the switch differs from the
	 * stored flag (1 for on, 0 for off). Setting a switch to the value it already holds, as
	 * onResume does, therefore sends nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.equals(backgroundMusicItem.toggle)) {
			settingInfo.enableBackgroundMusic = isChecked;
			UserSession.saveSettings(getActivity(), settingInfo);
			if (settingInfo.enableBackgroundMusic) {

				// Turning music on resumes the menu music at once; turning it off pauses it.
				SoundManager.getInstance(getActivity()).resumeMenuMusic();
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_BG_MUSIC",
						"EVENT_ARGUMENTS", "打开");
			} else {
				SoundManager.getInstance(getActivity()).pauseMusic();
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_BG_MUSIC",
						"EVENT_ARGUMENTS", "关闭");
			}
		} else if (buttonView.equals(soundEffectItem.toggle)) {
			settingInfo.enableSoundAffect = isChecked;
			UserSession.saveSettings(getActivity(), settingInfo);
			if (settingInfo.enableSoundAffect) {
				// Plays a UI sound right away as feedback.
				SoundManager.getInstance(getActivity()).playUiSound(1);
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_KEY_EFFECT",
						"EVENT_ARGUMENTS", "打开");
			} else {
				logger.info("关闭音效");
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_KEY_EFFECT",
						"EVENT_ARGUMENTS", "关闭");
			}

		} else if (buttonView.equals(vibrationItem.toggle)) {
			// Vibrates for 300 ms as a preview only when vibration goes from off to on.
			if(settingInfo.enableVibration != isChecked && isChecked){
				VibrationHelper.vibrate2(getActivity(), 300L);
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_VIBERATION",
						"EVENT_ARGUMENTS", "打开");
			}else{
				// Stops a running vibration when a vibrator object exists; hasVibrator is only
				// consulted above SDK 11.
				if (VibrationHelper.vibrator != null
						&& (Build.VERSION.SDK_INT <= 11 || VibrationHelper.vibrator.hasVibrator())) {
					VibrationHelper.vibrator.cancel();
				}
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_VIBERATION",
						"EVENT_ARGUMENTS", "关闭");
			}

			// Saved after the branch above so that the off-to-on test still sees the old value.
			settingInfo.enableVibration = isChecked;
			UserSession.saveSettings(getActivity(), settingInfo);
		} else if (buttonView.equals(privacyItem.toggle)) {
			// The stored flag is left as it is here; PrivacyModeCallback writes the server's value
			// when the reply arrives.
			if(settingInfo.isPrivacyMode != (isChecked ? 1 : 0)) {
				updatePrivacyMode(isChecked ? "1" : "0");
			}

			if(isChecked){
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_PRIVACY",
						"EVENT_ARGUMENTS", "打开");
			}else{
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_PRIVACY",
						"EVENT_ARGUMENTS", "关闭");
			}
		} else if (buttonView.equals(challengeNotifyItem.toggle)) {
			if(settingInfo.challengePushFlag != (isChecked ? 1 : 0))
				pushSetting("challengePushFlag", isChecked ? "1" : "0");

			if(isChecked){
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_CHALLENGE_NOTIFY",
						"EVENT_ARGUMENTS", "打开");
			}else{
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_CHALLENGE_NOTIFY",
						"EVENT_ARGUMENTS", "关闭");
			}
		} else if (buttonView.equals(chatNotifyItem.toggle)) {
			if(settingInfo.chatPushFlag != (isChecked ? 1 : 0))
				pushSetting("chatPushFlag", isChecked ? "1" : "0");
			
			if(isChecked){
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_CHAT_NOTIFY",
						"EVENT_ARGUMENTS", "打开");
			}else{
				AnalyticsUtil.trackFragmentEventWithPairs(this,
						"EVENT_SWITCH_CHAT_NOTIFY",
						"EVENT_ARGUMENTS", "关闭");
			}
		} else if (buttonView.equals(addFriendNotifyItem.toggle)) {
			// Unlike the other rows, this switch sends its request without tracking an analytics
			// event.
			if(settingInfo.addFriendPushFlag != (isChecked ? 1 : 0))
				pushSetting("addFriendPushFlag", isChecked ? "1" : "0");
		}
	}

	/**
	 * Sends the new private flag ("1" or "0") to the user update endpoint, and privacyModeCallback
	 * saves the reply. An empty flag sends nothing.
	 */
	private void updatePrivacyMode(String privateFlag) {
		TokenRequest request = new TokenRequest(getActivity(), "/dada/user/update");
		if (!TextUtils.isEmpty(privateFlag)) {
			logger.info("updatePrivacyMode :privateFlag--" + privateFlag);
			request.addBizParam("privateFlag", privateFlag);
			doRequestWithCallback(request, UserInfo.class, privacyModeCallback);
		}
	}

	/**
	 * Routes clicks by comparing the view with the plain buttons and with each row's image button.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(aboutButton)) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
		} else if (v.equals(logoutButton)) {
			// The logout request is issued, chat is disconnected and the event is tracked before
			// QuizUpApplication.reLogin is called.
			Request request = new TokenRequest(getActivity(), "/dada/user/logout");
			doRequest(request, Void.class);
			
			ChatManager.getInstance(getActivity()).disconnect();
			AnalyticsUtil.trackFragmentEvent(this, "EVENT_LOGOUT");

			QuizUpApplication.reLogin(getActivity());

		} else if (v.equals(passwordItem.button)) {
			// The password and phone rows open the same RegisterActivity and are told apart by the
			// actionType extra: 2 here, 1 for the phone row.
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			intent.putExtra("actionType", 2);
			startActivity(intent);
		} else if (v.equals(sinaItem.button)) {
			// For a loaded user with no Sina open ID, the click starts a Sina login with this
			// fragment as listener, which continues in onLoginSuccess. Otherwise, including when
			// userInfo is null, it sends the unbind request.
			if (userInfo != null && TextUtils.isEmpty(userInfo.sinaOpenId)) {
				sinaLoginHelper = new WeiboShareManager(getActivity());
				sinaLoginHelper.login(getActivity(), this);
			} else {
				Request request = new TokenRequest(getActivity(), "/dada/user/sina/unbind");
				doRequestWithCallback(request, Void.class, new UnbindSinaCallback(this, getActivity()));
			}
		} else if (v.equals(phoneItem.button)) {
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			intent.putExtra("actionType", 1);
			startActivity(intent);
		} else if (v.equals(clearCacheButton)){
			// Clearing the cache needs confirmation: only the dialog's confirm button runs
			// ClearCacheClickListener.
			ActionDialog actionDilog = new ActionDialog();
			actionDilog.setTitle(getActivity(), R.string.card_pack_title);
			actionDilog.setMessage(getActivity(), R.string.card_pack_alert_tip);
			actionDilog.setConfirmText(getActivity(), R.string.ui_tip_ok);
			actionDilog.setCancelText(getActivity(), R.string.ui_tip_cancel);
			actionDilog.setConfirmListener(new ClearCacheClickListener(this));
			actionDilog.show(getChildFragmentManager(), "clean_cache");
		} else if (v.equals(feedbackButton)){
			Intent intent = new Intent();
			intent.setClass(getActivity(), FeedbackActivity.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.menu_settings);
	}

	/**
	 * Does nothing; the settings, bind and unbind requests deliver their results to their own
	 * callbacks.
	 */
	@Override
	public void onResponseSucceed(Object result) {
	}

	@Override
	public final void applyActivityState() {
	}

	@Override
	public final void handleResponse(Response<Void> response) {
		logger.info("onResponseFailure  result:" + response.result);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent; the root is kept so onResume can recolour it and look up the
		// login section.
		rootView = inflater.inflate(R.layout.fragment_settings, null);
		// The callbacks must exist before any switch can fire, because the switch handlers pass
		// them to requests.
		privacyModeCallback = new PrivacyModeCallback(this, getActivity());
		pushSettingCallback = new PushSettingCallback(this, getActivity());
		// Each row gets this fragment as both click and checked-change listener; onClick and
		// onCheckedChanged then tell rows apart by their button and toggle.
		backgroundMusicItem = new SettingItemView(this, rootView,
				R.id.setting_item_background_music, this,
				this);
		soundEffectItem = new SettingItemView(this, rootView,
				R.id.setting_item_sound_effect, this, this);
		vibrationItem = new SettingItemView(this, rootView,
				R.id.setting_item_vibration, this, this);
		privacyItem = new SettingItemView(this, rootView,
				R.id.setting_item_privacy, this, this);
		challengeNotifyItem = new SettingItemView(this, rootView,
				R.id.setting_item_battle_notify, this,
				this);
		chatNotifyItem = new SettingItemView(this, rootView,
				R.id.setting_item_chat_notify, this, this);
		addFriendNotifyItem = new SettingItemView(this,
				rootView, R.id.setting_item_add_friend_notify, this,
				this);
		phoneItem = new SettingItemView(this, rootView,
				R.id.setting_item_phone, this, this);
		passwordItem = new SettingItemView(this, rootView,
				R.id.setting_item_password, this, this);
		sinaItem = new SettingItemView(this, rootView,
				R.id.setting_item_sina, this, this);
		logoutButton = (Button) rootView.findViewById(R.id.button_logout);
		aboutButton = (Button) rootView.findViewById(R.id.button_about);
		feedbackButton = (Button) rootView
				.findViewById(R.id.button_feedback);
		clearCacheButton = (Button) rootView
				.findViewById(R.id.button_clean_cache);
		backgroundMusicItem.icon
				.setImageResource(R.drawable.set_icon_cymusic);
		backgroundMusicItem.label
				.setText(R.string.setting_item_background_music);
		soundEffectItem.icon
				.setImageResource(R.drawable.set_icon_cqcyinxiao);
		soundEffectItem.label
				.setText(R.string.setting_item_sound_effect);
		vibrationItem.icon
				.setImageResource(R.drawable.set_icon_cqzd);
		vibrationItem.label
				.setText(R.string.setting_item_vibration);
		privacyItem.icon
				.setImageResource(R.drawable.set_icon_sspz);
		privacyItem.label
				.setText(R.string.setting_item_privacy);
		challengeNotifyItem.icon
				.setImageResource(R.drawable.set_icon_djzb);
		challengeNotifyItem.label
				.setText(R.string.setting_item_battle_notify);
		chatNotifyItem.icon
				.setImageResource(R.drawable.set_icon_cyltxx);
		chatNotifyItem.label
				.setText(R.string.setting_item_chat_notify);
		addFriendNotifyItem.icon
				.setImageResource(R.drawable.set_icon_hyhtxx);
		addFriendNotifyItem.label
				.setText(R.string.setting_item_add_notify);
		// Loaded here as well as in onResume, so userInfo is set as soon as the view exists.
		userInfo = UserSession.getMyUser(getActivity());
		phoneItem.icon.setImageResource(R.drawable.set_icon_bind);
		// The phone, password and Sina rows use the image button instead of a switch, so their
		// switches are hidden.
		phoneItem.toggle.setVisibility(View.GONE);
		passwordItem.toggle.setVisibility(View.GONE);
		// 设置密码位置
		passwordItem.icon.setImageResource(R.drawable.set_pwd);
		passwordItem.label.setText("********");

		sinaItem.icon.setImageResource(R.drawable.bind_icon_sina);
		sinaItem.label.setText(R.string.setting_item_sina);
		sinaItem.toggle.setVisibility(View.GONE);
		sinaItem.button.setVisibility(View.VISIBLE);

		// Row buttons got their listener in SettingItemView; these four plain buttons are wired
		// here.
		logoutButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Request errors are only logged with their code; the message is not shown.
	 */
	@Override
	public void onRequestError(int errorCode, String msg) {
		logger.info("onRequestError  errorCode:" + errorCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// User and settings are reloaded on every resume, so values saved while another screen was
		// open show up on return.
		userInfo = UserSession.getMyUser(getActivity());
		rootView.setBackgroundColor(getResources().getColor(R.color.app_background));
		settingInfo = UserSession.getSettings(getActivity());
		// With no stored settings, a default SettingInfo is created and saved at once, so later
		// reads find an object.
		if(settingInfo == null){
			settingInfo = new SettingInfo();
			UserSession.saveSettings(getActivity(), settingInfo);
		}
		if (settingInfo != null) {
			backgroundMusicItem.toggle
					.setChecked(settingInfo.enableBackgroundMusic);
			soundEffectItem.toggle.setChecked(settingInfo.enableSoundAffect);
			vibrationItem.toggle.setChecked(settingInfo.enableVibration);
			// Int flags map to switches as 1 for on and any other value for off.
			privacyItem.toggle.setChecked(settingInfo.isPrivacyMode == 1);
			challengeNotifyItem.toggle.setChecked(settingInfo.challengePushFlag == 1 ? true : false);
			chatNotifyItem.toggle.setChecked(settingInfo.chatPushFlag == 1 ? true : false);
			addFriendNotifyItem.toggle.setChecked(settingInfo.addFriendPushFlag == 1 ? true : false);

		}
		showTitle = false;
		// With a phone number, the row shows it and the password row and login section appear.
		// Without one, both are hidden and the phone row shows its go button.
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.mobile)) {
				phoneItem.label.setText(new StringBuilder().append(userInfo.mobile).toString());
				phoneItem.button.setVisibility(View.GONE);
				passwordItem.setLayoutVisibility(View.VISIBLE);
				passwordItem.button.setVisibility(View.VISIBLE);
				passwordItem.button.setImageResource(R.drawable.switch_icon);
				rootView.findViewById(R.id.login).setVisibility(View.VISIBLE);
			} else {
				passwordItem.setLayoutVisibility(View.GONE);
				rootView.findViewById(R.id.login).setVisibility(View.GONE);
				phoneItem.label.setText(R.string.setting_no_phone);
				phoneItem.button.setVisibility(View.VISIBLE);
				phoneItem.button.setImageResource(R.drawable.button_go);
			}
			// Runs only when userInfo is non-null, which refreshSinaIcon needs because it reads
			// userInfo.sinaOpenId.
			refreshSinaIcon();
		}
	}

	/**
	 * Called by the Sina login started from the Sina button. It binds only while the stored user
	 * still has no Sina open ID, sending the logged-in Sina uid. BindSinaCallback then saves the
	 * returned open ID and the token.
	 */
	@Override
	public void onLoginSuccess() {
		ToastUtils.showToast(getActivity(), R.string.login_success);
		UserInfo myUserInfo = UserSession.getMyUser(getActivity());
		if (TextUtils.isEmpty(myUserInfo.sinaOpenId)) {
			logger.info("bindSinaUser....");
			Request request = new TokenRequest(
					getActivity(), "/dada/user/sina/bind");
			request.addBizParam("sinaOpenId", new StringBuilder()
					.append(SinaSession.uid).toString());
			doRequestWithCallback(request,
					UserInfo.class, new BindSinaCallback(this, getActivity()));
		}
	}

	/**
	 * Only shows a toast; nothing is bound and no state changes.
	 */
	@Override
	public void onLoginFailure() {
		ToastUtils.showToast(getActivity(), R.string.login_failed);
	}

	/**
	 * Shows the remove image while the user has a Sina open ID and the add image otherwise,
	 * matching what the next click on the button will do. It reads this fragment's userInfo, so
	 * userInfo must be non-null.
	 */
	public final void refreshSinaIcon() {
		if (!TextUtils.isEmpty(userInfo.sinaOpenId)) {
			sinaItem.button.setImageResource(R.drawable.button_remove);
		} else {
			sinaItem.button.setImageResource(R.drawable.button_add);
		}
	}
}
