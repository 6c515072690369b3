/*
 * Edits a single field of the signed-in user's profile, chosen by the "editType" intent extra.
 * onCreate reveals only the matching input, fills it from the locally stored user info and sets
 * the title. The header bar's right button checks the input and sends one name/value pair to the
 * update endpoint. A successful response saves the returned user info locally and closes the
 * screen. The birthday field is edited through a DatePickerFragment that writes into the shared
 * Calendar mSelectedDate.
 */
package com.brireno.quizup;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DatePickerFragment;
import com.brireno.ui.ToastUtils;
import com.brireno.util.DateTimeUtils;

import java.util.Calendar;

public class SettingProfileDetailActvity extends QuizUpBaseActivity<UserInfo> implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	final Logger LOG = Logger.getLogger(SettingProfileDetailActvity.class);

	/**
	 * Values of the "editType" extra; each one selects the view shown and the parameter name sent
	 * on submit.
	 */
	public static final int EDIT_NICK_NAME = 1;
	public static final int EDIT_GENDER = 2;
	public static final int EDIT_SCHOOL = 3;
	public static final int EDIT_CITY = 4;
	public static final int EDIT_INTRO = 5;
	public static final int EDIT_BIRTHDAY = 6;
	/**
	 * Static, so the value is shared by every instance; onCreate overwrites it from the intent
	 * before it is read.
	 */
	public static int editType = EDIT_NICK_NAME;

	UserInfo mUserInfo;
	private ScrollView mRootView;
	private RadioGroup mGenderGroup;
	TextView mBirthdayView;
	private RadioButton mMaleRadio;
	private RadioButton mFemaleRadio;
	private EditText mNickNameView;
	private EditText mSchoolView;
	private EditText mCityView;
	private EditText mIntroView;
	private LinearLayout mIntroLayout;

	private DatePickerFragment mDatePickerFragment;
	/**
	 * Called by the date picker. It stores the chosen date in mSelectedDate, which the submit
	 * handler later reads for the birthday.
	 */
	private DatePickerDialog.OnDateSetListener mOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based, as Calendar.set expects, so (2000, 0, 15) becomes
			// 15 January 2000 with no adjustment.
			mSelectedDate.set(year, monthOfYear, dayOfMonth);
			mBirthdayView.setText(DateTimeUtils.dateFormat.format(mSelectedDate.getTime()));
			LOG.i(mSelectedDate.getTimeInMillis() + "");
			LOG.i(DateTimeUtils.dateFormat.format(mSelectedDate.getTime()));
		}
	};
	/**
	 * Starts as the current time; for the birthday edit it is reset to the stored birthday millis
	 * before it is shown.
	 */
	Calendar mSelectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_profile_detail);
		mRootView = (ScrollView) findViewById(R.id.setting_profiledetail_root);
		mGenderGroup = (RadioGroup) findViewById(R.id.setting_profiledetail_radiogroup);
		mMaleRadio = (RadioButton) findViewById(R.id.setting_profiledetail_btn_gender_male);
		mFemaleRadio = (RadioButton) findViewById(R.id.setting_profiledetail_btn_gender_female);
		mNickNameView = (EditText) findViewById(R.id.setting_profiledetail_et_nickname);
		mSchoolView = (EditText) findViewById(R.id.setting_profiledetail_et_school);
		mCityView = (EditText) findViewById(R.id.setting_profiledetail_et_city);
		mIntroView = (EditText) findViewById(R.id.setting_profiledetail_et_intro);
		mBirthdayView = (TextView) findViewById(R.id.setting_profiledetail_et_birthday);
		mIntroLayout = (LinearLayout) findViewById(R.id.setting_profiledetail_layout_intro);

		mMaleRadio.setOnCheckedChangeListener(this);
		mFemaleRadio.setOnCheckedChangeListener(this);
		mBirthdayView.setOnClickListener(this);

		// Defaults to the nickname edit when the extra is missing.
		editType = getIntent().getIntExtra("editType", EDIT_NICK_NAME);
		mUserInfo = BasicDataManager.getMineUserInfo(SettingProfileDetailActvity.this);
		mSelectedDate = Calendar.getInstance();
		if (editType == EDIT_NICK_NAME) {
			setTitle(R.string.real_name);
			mNickNameView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mUserInfo.nickName)) {
				mNickNameView.setText(mUserInfo.nickName);
			}
		} else if (editType == EDIT_GENDER) {
			mGenderGroup.setVisibility(View.VISIBLE);
			setTitle(R.string.setting_gender);
			// A stored male value of 1 checks the male button; any other value checks the female
			// button.
			if (mUserInfo.male == 1) {
				mMaleRadio.setChecked(true);
			} else {
				mFemaleRadio.setChecked(true);
			}
		} else if (editType == EDIT_SCHOOL) {
			mSchoolView.setVisibility(View.VISIBLE);
			setTitle(R.string.school);
			if (!TextUtils.isEmpty(mUserInfo.school)) {
				mSchoolView.setText(mUserInfo.school);
			}
		} else if (editType == EDIT_CITY) {
			mCityView.setVisibility(View.VISIBLE);
			setTitle(R.string.city);
			if (!TextUtils.isEmpty(mUserInfo.city)) {
				mCityView.setText(mUserInfo.city);
			}
		} else if (editType == EDIT_INTRO) {
			mIntroLayout.setVisibility(View.VISIBLE);
			mIntroView.setVisibility(View.VISIBLE);
			setTitle(R.string.profile_intro);
			if (!TextUtils.isEmpty(mUserInfo.introduce)) {
				mIntroView.setText(mUserInfo.introduce);
			}
		} else if (editType == EDIT_BIRTHDAY) {
			mBirthdayView.setVisibility(View.VISIBLE);
			setTitle(R.string.birthday);
			// The stored birthday is epoch millis, and the same unit is sent back on submit.
			mSelectedDate.setTimeInMillis(mUserInfo.birthday);
			mBirthdayView.setText(DateTimeUtils.dateFormat.format(mSelectedDate.getTime()));
		}
		setHeaderBarLeftButtonText(getString(R.string.profile_setting));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		setHeaderBarRightButtonText(getString(R.string.submit));
		setHeaderBarRightButtonImage(R.drawable.btn_headerbar_next);
	}

	@Override
	public void onClick(View v) {
		// Only the birthday view has this activity as its click listener. Each click shows a new
		// picker bound to the shared date listener.
		if (v.getId() == R.id.setting_profiledetail_et_birthday) {
			mDatePickerFragment = new DatePickerFragment();
			mDatePickerFragment.setDateSetListener(mOnDateChangedListener);
			mDatePickerFragment.show(getSupportFragmentManager(), "DatePickerFragment");

		}
	}

	/**
	 * Validates the input for the current editType and sends at most one update. Empty text, or an
	 * intro over 50 characters, only shows a toast, and the screen stays open. Returning true
	 * reports the click as handled.
	 */
	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		if (editType == EDIT_NICK_NAME) {
			if (TextUtils.isEmpty(mNickNameView.getText().toString())) {
				ToastUtils.showToast(SettingProfileDetailActvity.this, "您还没有设置昵称!");
			} else {
				updateUserInfo("nickName", mNickNameView.getText().toString());
			}
		} else if (editType == EDIT_GENDER) {
			// If neither gender button is checked, nothing is sent.
			if (mMaleRadio.isChecked()) {
				updateUserInfo("male", "1");
			} else if (mFemaleRadio.isChecked()) {
				updateUserInfo("male", "0");
			}
		} else if (editType == EDIT_SCHOOL) {
			if (TextUtils.isEmpty(mSchoolView.getText().toString())) {
				ToastUtils.showToast(SettingProfileDetailActvity.this, "您还没有填写学校!");
			} else {
				updateUserInfo("school", mSchoolView.getText().toString());
			}
		} else if (editType == EDIT_CITY) {
			if (TextUtils.isEmpty(mCityView.getText().toString())) {
				ToastUtils.showToast(SettingProfileDetailActvity.this, "您还没有填写城市!");
			} else {
				updateUserInfo("city", mCityView.getText().toString());
			}
		} else if (editType == EDIT_INTRO) {
			if (TextUtils.isEmpty(mIntroView.getText().toString())) {
				ToastUtils.showToast(SettingProfileDetailActvity.this, "您还没有填写简介!");
			} else if (mIntroView.getText().toString().length() > 50) {
				ToastUtils.showToast(SettingProfileDetailActvity.this, "简介太长了!");
			} else {
				updateUserInfo("introduce", mIntroView.getText().toString());
			}
		} else if (editType == EDIT_BIRTHDAY) {
			// Sends the birthday as a decimal string of epoch millis, e.g. "946857600000".
			updateUserInfo("birthday", mSelectedDate.getTimeInMillis() + "");
			LOG.i("time:" + mSelectedDate.getTimeInMillis());
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs once the update request succeeds. The returned user info replaces the locally saved
	 * copy, so later reads of getMineUserInfo show the change; then the screen closes.
	 */
	@Override
	public void onResponseSucceed(Response<UserInfo> result) {
		LOG.i("修改成功");
		LOG.i("rawJson:" + result.rawJson);
		BasicDataManager.saveMyUserInfo(SettingProfileDetailActvity.this, result.data);
		finish();
	}

	/**
	 * Every edit goes through this method. It builds an authorized request to the update path with
	 * a single business parameter, sets the base class's loading-dialog flag before the request
	 * starts, and asks for a UserInfo result, which arrives in onResponseSucceed.
	 */
	private void updateUserInfo(String paramName, String value) {
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/update");
		req.addBizParam(paramName, value);
		isShowLoadingDialog = true;
		doRequest(req, UserInfo.class);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(R.color.text_white));
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.text_black));
		}
	}
}
