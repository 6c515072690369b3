/*
 * Collects a new user's profile (nickname, birthday, gender, city, school, avatar) and sends it as
 * a registration request, then moves the app to the main or interest-selection screen. When a QQ
 * or Weibo open id is set before the view is created, the view fetches that account's profile and
 * fills the form through mHandler. A WeChat id fills the form from static fields on
 * ThirdParty.WeChat. With none of these, a random bundled default avatar is shown. A location
 * client started in onCreateView writes the detected city into the city field. Pressing the
 * header-bar button copies the form into mRegistrationInfo, checks the nickname, disables the
 * button and sends the request; only onRequestError and onResponseFailure enable it again.
 */
package com.brireno.quizup.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.InterestSelectedActivity;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.QQUserInfo;
import com.brireno.quizup.data.RegistrationInfo;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.SinaUserInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.AnalyticUtils;
import com.brireno.quizup.misc.BaseRequestListener;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.push.PushServiceManager;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.UTools;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment typed on LoginResult, the response type of its registration request; it is also its own
 * picture-ready, click and gender check-change listener.
 */
public class RegisterBasicInfoFragment extends QuizUpBaseFragment<LoginResult> implements
		GetPictureDialog.OnPictureReadyListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Logger LOG = Logger.getLogger(RegisterBasicInfoFragment.class);

	private View mRootView;
	private GetPictureDialog mGetPictureDialog;
	/**
	 * Form state sent to the server: taken from the "REGISTER_INFO" argument, replaced by a fresh
	 * object when QQ or Weibo profile data arrives, and created empty at the end of onCreateView
	 * if still null.
	 */
	private RegistrationInfo mRegistrationInfo;

	private EditText mNickNameText;
	private TextView mBirthdayView;
	private RadioButton mMaleRadio;
	private RadioButton mFemaleRadio;
	private EditText mSchoolText;

	private EditText mCityText;
	private RoundedImageView mAvatarView;
	/**
	 * Path of a picked local picture; set only in onPictureReady and copied into avatarLocalPath
	 * at submit.
	 */
	private String mPendingUploadAvatarPath;
	/**
	 * Created in onCreateView; third-party callbacks post form updates through it so the views are
	 * changed on the thread that created it.
	 */
	private Handler mHandler;

	private DatePickerFragment mDatePickerFragment;
	/**
	 * Starts as the current time and is updated by the date picker; its time of day is kept when
	 * the date changes.
	 */
	private Calendar mSelectedDate;

	/**
	 * Only one account id is sent: requestRegistration checks QQ, then Weibo (positive ids only),
	 * then WeChat, and otherwise falls back to password and code.
	 */
	private String mQQOpenId;
	private long mWeiboOpenId;
	private String mWechatId;

	/**
	 * Started in onCreateView and stopped in onStop or as soon as a city is received.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();


	@Override
	public boolean isShowLoadingInCenter() {
		return true;
	}

	@Override
	public boolean isShowLoadingInHeaderBar() {
		return false;
	}

	@Override
	public void onDisplay() {
	}

	private DatePickerDialog.OnDateSetListener mOnDateChangedListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// The picker's month is zero-based like Calendar's, so it passes through unchanged;
			// the birthday is stored as epoch milliseconds.
			mSelectedDate.set(year, monthOfYear, dayOfMonth);
			mBirthdayView.setText(DateTimeUtils.dateFormat.format(mSelectedDate.getTime()));

			if (mRegistrationInfo != null) {
				mRegistrationInfo.birthday = mSelectedDate.getTimeInMillis();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so layout parameters on the layout's root are not applied.
		mRootView = inflater.inflate(R.layout.register_basic, null);

		mNickNameText = (EditText) mRootView.findViewById(R.id.register_et_nick_name);
		mBirthdayView = (TextView) mRootView.findViewById(R.id.register_tv_birthday);
		mCityText = (EditText)mRootView.findViewById(R.id.register_et_city);
		mSchoolText = (EditText)mRootView.findViewById(R.id.register_et_school);
		mAvatarView = (RoundedImageView) mRootView.findViewById(R.id.register_iv_avatar);
		mAvatarView.setBorderWidth(0);
		mAvatarView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.question_card_user_avatar_radius));
		mMaleRadio = (RadioButton) mRootView.findViewById(R.id.register_btn_gender_male);
		mFemaleRadio = (RadioButton) mRootView.findViewById(R.id.register_btn_gender_female);

		setHeaderBarRightButtonText(getString(R.string.submit));
		setHeaderBarRightButtonImage(R.drawable.btn_headerbar_next_green);

		mAvatarView.setOnClickListener(this);
		mBirthdayView.setOnClickListener(this);
		mMaleRadio.setOnCheckedChangeListener(this);
		mFemaleRadio.setOnCheckedChangeListener(this);

		// Arguments may carry a RegistrationInfo from an earlier step.
		if (getArguments() != null) {
			mRegistrationInfo = (RegistrationInfo) getArguments().getSerializable("REGISTER_INFO");
		}
		mSelectedDate = Calendar.getInstance();
		mHandler = new Handler();

		// The open ids must be set through setQQOpenId or setWeiboOpenId before this runs. QQ
		// takes precedence over Weibo, and the default avatar is used only when neither is set and
		// a RegistrationInfo came in the arguments.
		if (!TextUtils.isEmpty(mQQOpenId)) {
			LOG.i("------> QQ   Login   register  oncreateview    tencent isNull :" + (ThirdParty.QQ.tencent == null));
			if (ThirdParty.QQ.tencent != null) {
				// The response arrives in mQQRequestListener, which posts fillUserInfo to
				// mHandler.
				ThirdParty.QQ.tencent.requestAsync(
						"user/get_simple_userinfo",
						null,
						"POST",
						mQQRequestListener,
						null);
			}

		} else if (mWeiboOpenId > 0) {
			if (ThirdParty.Sina.mAccessToken != null) {
				// show answers through mSinaRequestListener; without an access token no profile is
				// fetched.
				mUserApi = new UsersAPI(ThirdParty.Sina.mAccessToken);
				mUserApi.show(mWeiboOpenId, mSinaRequestListener);
			}
		} else if (mRegistrationInfo != null) {
			// pick one of the nine bundled default avatars
			int defaultAvatarIndex = (int) (System.currentTimeMillis() % 9) + 1;

			// Example: a clock reading of 1023 ms gives 1023 % 9 = 6, so index 7 and
			// default_avatar7.png from assets. The index is sent as defaultAvatar when no other
			// avatar exists.
			mRegistrationInfo.defaultAvatar = defaultAvatarIndex;
			String avatarFileName = "default_avatar" + defaultAvatarIndex + ".png";
			mAvatarView.setImageDrawable(UTools.getDrawableFromAssets(getActivity(), avatarFileName));
			
		}
		if (!TextUtils.isEmpty(mWechatId)) {
			// The id is read back from the "weixin_openid" string argument that setWechatId writes
			// alongside the field.
			mWechatId = this.getBundleValue("weixin_openid");
			fillWechatUserInfo();
		}
		DialogUtils.hideInputMethod(mNickNameText, getActivity());

		// Asks for a fix every 5000 ms with address info, so results can carry a city name.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(5);// 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// requestLocation is issued right after start only if the client reports that it has
		// started.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}

		// Keeps mRegistrationInfo non-null for the submit and date handlers when neither arguments
		// nor third-party data supplied one.
		if (mRegistrationInfo == null) {
			mRegistrationInfo = new RegistrationInfo();
		}
		return mRootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	@Override
	public void onClick(View v) {

		// Analytics arguments; if the clicked view is neither the avatar nor the birthday, the
		// event is sent with an empty map.
		HashMap<String, String> args = new HashMap<String, String>();
		if (v == mAvatarView) {

			onShowGetPictureOptionsDialog(v);
			args.put("EVENT_ARGUMENTS", "头像");

		} else if (v.getId() == R.id.register_tv_birthday) {

			// A new picker is created on each click and reports through mOnDateChangedListener.
			mDatePickerFragment = new DatePickerFragment();
			mDatePickerFragment.setDateSetListener(mOnDateChangedListener);
			mDatePickerFragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
			args.put("EVENT_ARGUMENTS", "生日");
		}
		UmengUtils.onEvent(getActivity(), "EVENT_REGISTER_FILL_INFO", args);

	}

	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		// Copies the form into mRegistrationInfo before validating. Gender keeps its earlier value
		// when neither radio is checked. The button is disabled before sending, which blocks
		// repeated presses while the request is outstanding. Every path returns false.
		if (mRegistrationInfo == null) {

			ToastUtils.showToast(getActivity(), R.string.error);
			return false;
		}

		// Null means no picture was picked; requestRegistration then falls back to a third-party
		// or default avatar.
		mRegistrationInfo.avatarLocalPath = mPendingUploadAvatarPath;
		mRegistrationInfo.nickName = mNickNameText.getText().toString();
		if (mMaleRadio.isChecked()) {
			mRegistrationInfo.male = 1;
		} else if (mFemaleRadio.isChecked()) {
			mRegistrationInfo.male = 0;
		}
		mRegistrationInfo.city = mCityText.getText().toString();
		mRegistrationInfo.school = mSchoolText.getText().toString();

		if (verifyInput()) {

			enableSubmitButton(false);

			requestRegistration();

			UmengUtils.onEventInFragment(this, "EVENT_REGISTER_SUBMIT");
		}

		return false;
	}

	/**
	 * The parsed profile is applied through mHandler rather than directly, so the view updates run
	 * on the handler's thread.
	 */
	private BaseRequestListener mQQRequestListener = new BaseRequestListener() {
		@Override
		public void onComplete(JSONObject response, Object state) {
			LOG.i("-------> qq login register  onComplete()  json:" + response.toString());
			Gson gson = new Gson();
			final QQUserInfo qqUserInfo = gson.fromJson(response.toString(), QQUserInfo.class);
			if (qqUserInfo != null) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						fillUserInfo(qqUserInfo);
					}
				});
			}

		}
	};

	/**
	 * Reads the WeChat profile from static fields. Sex 1 selects male and any other value selects
	 * female. The head image URL goes into qqAvatarUrl, so requestRegistration uploads it as a
	 * third-party avatar.
	 */
	private void fillWechatUserInfo() {
		if (mRegistrationInfo == null) {
			mRegistrationInfo = new RegistrationInfo();
		}
		QuizUpApplication.getInstance().display(mAvatarView, ThirdParty.WeChat.headimg);
		mRegistrationInfo.qqAvatarUrl = ThirdParty.WeChat.headimg;
		mAvatarView.setTag(ThirdParty.WeChat.headimg);

		mNickNameText.setText(ThirdParty.WeChat.nickname);
		if (ThirdParty.WeChat.sex == 1) {
			mMaleRadio.setChecked(true);
			mRegistrationInfo.male = 1;
		} else {
			mFemaleRadio.setChecked(true);
			mRegistrationInfo.male = 0;
		}

	}
	
	/**
	 * Only the nickname is required; an empty or null nickname shows a toast and returns false.
	 */
	private boolean verifyInput() {

		boolean valid = true;

		if (!TextUtils.isEmpty(mRegistrationInfo.nickName)) {
			valid = true;
		} else {
			ToastUtils.showToast(getActivity(), "您还没有设置昵称!");
			valid = false;
		}

		return valid;
	}

	public void onShowGetPictureOptionsDialog(View v) {

		// The dialog is kept in a field so onActivityResult can forward results to it; crop is
		// enabled before the dialog is shown.
		mGetPictureDialog = new GetPictureDialog();
		mGetPictureDialog.setOnPictureReadyListener(this);
		mGetPictureDialog.setCropEnable(true);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		mGetPictureDialog.show(ft, "dialog");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mGetPictureDialog != null) {
			// The dialog handles the result and reports a picture through onPictureReady.
			mGetPictureDialog.onActivityResult(requestCode, resultCode, data, getActivity());
		}
	}

	@Override
	public void onPictureReady(String picPath) {

		// Ignores empty paths and missing files, which leaves any earlier choice in place.
		// Otherwise the path becomes the avatar to upload and is shown locally.
		if (!TextUtils.isEmpty(picPath)) {
			File picFile = new File(picPath);
			if (!picFile.exists()) {
				return;
			}

			mPendingUploadAvatarPath = picPath;
			FrescoUtils.displayLocalImage(mPendingUploadAvatarPath, mAvatarView);
			mAvatarView.setBorderWidth(0);
			mAvatarView.setCornerRadius(getResources().getDimensionPixelSize(
					R.dimen.question_card_user_avatar_radius));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checked gender buttons get white text and unchecked ones black.
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(R.color.text_white));
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.text_black));
		}
	}

	@Override
	public void onResponseSucceed(Response<LoginResult> result) {
		LOG.i("注册成功");
		// Nothing is saved if the fragment is not visible. Otherwise the user and push settings
		// from result.data.user are stored and a valid Weibo token is persisted before moving on.
		if (!isVisible()) {
			return;
		}

		Log.d("tag", "result data: " + result.dataJson);
		BasicDataManager.saveMyUserInfo(getActivity(), result.data.user);

		if (ThirdParty.Sina.mAccessToken != null && ThirdParty.Sina.mAccessToken.isSessionValid()) {
			SinaWeiboManager.keepAccessToken(getActivity(), ThirdParty.Sina.mAccessToken);
		}

		SettingInfo currentSettingInfo = result.data.user.pushSetting;
		BasicDataManager.saveUserSettings(getActivity(), currentSettingInfo);
		// Visibility is checked again before the next screen is started.
		if (isVisible()) {

			BasicDataManager.getMineUserInfo(getActivity());

			openMainActivity();
		}
	}

	public void openMainActivity() {

		// Starts the push service, then opens the main screen when topics are already selected and
		// the interest picker otherwise. It finishes the host activity so Back does not return to
		// registration.
		PushServiceManager.startPushService(getActivity().getApplicationContext());

		if (BasicDataManager.selectedTopics != null && BasicDataManager.selectedTopics.size() > 0) {

			Intent intent = new Intent(getActivityOfQuizup(), NewMainActivity.class);
			startActivity(intent);
		} else {

			Intent intent = new Intent(getActivity(), InterestSelectedActivity.class);
			startActivity(intent);
		}
		getActivity().finish();
	}

	private void requestRegistration() {
		Request req = new Request("/dada/user/register");

		req.addBizParam("nickName", mRegistrationInfo.nickName);
		// The mobile number is always sent; the account fields below depend on which id is set.
		req.addBizParam("mobile", mRegistrationInfo.mobile);
		if (!TextUtils.isEmpty(mQQOpenId)) {
			req.addBizParam("qqOpenId", mQQOpenId);

		} else if (mWeiboOpenId > 0) {
			req.addBizParam("sinaOpenId", mWeiboOpenId);

		} else if (!TextUtils.isEmpty(mWechatId)) {
			req.addBizParam("wxOpenId", mWechatId);
			req.addBizParam("wxUnionId", ThirdParty.WeChat.unionid);
		} else {

			req.addBizParam("password", mRegistrationInfo.password);
			req.addBizParam("code", mRegistrationInfo.code);
		}
		req.addBizParam("birthday", mRegistrationInfo.birthday);
		req.addBizParam("male", mRegistrationInfo.male);
		req.addBizParam("city", mRegistrationInfo.city);
		req.addBizParam("school", mRegistrationInfo.school);
		AnalyticUtils.putBuildInParams(getActivity(), req);
		
		// Selected topics are sent as a bracketed list of tids: tids 3, 7 and 12 give "[3,7,12]",
		// and a single tid 5 gives "[5]". The parameter is left out when no topics are selected.
		List<Topic> followTopics = BasicDataManager.selectedTopics;
		if(followTopics != null && followTopics.size() > 0) {
			StringBuilder tids = new StringBuilder();
			tids.append("[");
			for (int i = 0; i < followTopics.size(); i++) {
				Topic topic = followTopics.get(i);
				tids.append(topic.tid);
				if (i != followTopics.size() - 1) {
					tids.append(",");
				}
			}
			tids.append("]");
			req.addBizParam("tidArray", tids.toString());
		}
		// Avatar priority: a picked local file, then the URL in qqAvatarUrl (where all three
		// third-party fill methods store theirs), then weiboAvatarUrl, otherwise the defaultAvatar
		// index.
		if (!TextUtils.isEmpty(mRegistrationInfo.avatarLocalPath)) {
			req.addFileParam("avatar", mRegistrationInfo.avatarLocalPath);

		} else if (!TextUtils.isEmpty(mRegistrationInfo.qqAvatarUrl)) {

			setThirdPartyAvatarParams(req, mRegistrationInfo.qqAvatarUrl);

		} else if (!TextUtils.isEmpty(mRegistrationInfo.weiboAvatarUrl)) {
			setThirdPartyAvatarParams(req, mRegistrationInfo.weiboAvatarUrl);

		} else {
			req.addBizParam("defaultAvatar", mRegistrationInfo.defaultAvatar);
		}

		doRequest(req, LoginResult.class);
	}

	private void setThirdPartyAvatarParams(Request req, String avatarUrl) {

		// Uploads the avatar as bytes from the cached bitmap for the URL. With no cached bitmap,
		// nothing is added and the request goes out without an avatar. If encoding yields null,
		// the upload_your_avatar toast is shown and sending still continues.
		ImageUtils iu = new ImageUtils();
		CacheBitmap cb = iu.getCacheBitmap(getActivityOfQuizup(), avatarUrl);
		if (cb != null) {
			Bitmap bitmap = cb.getBitmap();
			if (bitmap != null) {
				
				byte[] bytes = ImageUtils.getBitmapBytes(bitmap, false);
				if(bytes != null){
					req.addBytesParam("avatar", bytes);
				}else{
					ToastUtils.showToast(getActivity(), R.string.upload_your_avatar);
				}
			}
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.register);
	}

	private void fillUserInfo(QQUserInfo qqUserInfo) {
		// Starts from a new RegistrationInfo, so earlier values such as a picked birthday or
		// fields from the arguments are dropped. Gender "男" maps to male, and anything else,
		// including null, maps to female.
		mRegistrationInfo = new RegistrationInfo();
		displayImageWithFullUrl(mAvatarView, qqUserInfo.figureurl_qq_2);
		mRegistrationInfo.qqAvatarUrl = qqUserInfo.figureurl_qq_2;
		mAvatarView.setTag(qqUserInfo.figureurl_qq_2);

		mNickNameText.setText(qqUserInfo.nickname);
		if ("男".equals(qqUserInfo.gender)) {
			mMaleRadio.setChecked(true);
			mRegistrationInfo.male = 1;
		} else {
			mFemaleRadio.setChecked(true);
			mRegistrationInfo.male = 0;
		}
	}

	private UsersAPI mUserApi;
	private RequestListener mSinaRequestListener = new RequestListener() {
		@Override
		public void onIOException(IOException arg0) {
		}

		@Override
		public void onError(WeiboException arg0) {
		}

		// Parses the Weibo user JSON and applies it on the handler's thread; the IO and Weibo
		// error callbacks do nothing, so the form stays unfilled on failure.
		@Override
		public void onComplete(String user) {
			LOG.d("mUserApi.show: " + user);
			Gson gson = new Gson();
			final SinaUserInfo userInfo = gson.fromJson(user, SinaUserInfo.class);

			mHandler.post(new Runnable() {
				@Override
				public void run() {

					fillSinaUserInfo(userInfo);
				}
			});
			LOG.d("screen name: " + userInfo.screen_name);
		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream arg0) {
		}
	};

	private void fillSinaUserInfo(SinaUserInfo userInfo) {
		// Like fillUserInfo, this starts from a new RegistrationInfo. The large avatar URL is kept
		// in qqAvatarUrl. Gender "m" maps to male and anything else to female.
		mRegistrationInfo = new RegistrationInfo();
		displayImageWithFullUrl(mAvatarView, userInfo.avatar_large);
		mRegistrationInfo.qqAvatarUrl = userInfo.avatar_large;

		mNickNameText.setText(userInfo.screen_name);
		if ("m".equals(userInfo.gender)) {
			mMaleRadio.setChecked(true);
			mRegistrationInfo.male = 1;
		} else {
			mFemaleRadio.setChecked(true);
			mRegistrationInfo.male = 0;
		}
	}

	public void setQQOpenId(String openId) {
		// Must be called before onCreateView for the QQ profile fetch to run.
		LOG.i("-----> QQ  login register  setqqopenid:" + openId);
		mQQOpenId = openId;
	}

	public void setWeiboOpenId(long openId) {
		mWeiboOpenId = openId;
	}

	private void enableSubmitButton(boolean enable) {

		// Enabled shows yellow text, disabled gray.
		if (enable) {
			getHeaderBarRightButton().setEnabled(true);
			setHeaderBarRightButtonTextColor(getResources().getColor(R.color.text_button_yellow));
		} else {
			getHeaderBarRightButton().setEnabled(false);
			setHeaderBarRightButtonTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onRequestError(int statusCode, String errorMessage) {
		super.onRequestError(statusCode, errorMessage);

		// Re-enables submit so the user can retry after a transport error.
		enableSubmitButton(true);
	}

	@Override
	public void onResponseFailure(Response<LoginResult> result) {
		super.onResponseFailure(result);

		// Re-enables submit so the user can correct the form after the server rejects it.
		enableSubmitButton(true);
	}

	/*
	 * 定位
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LOG.i("onReceiveLocation location:" + location.getCity());
				// The first non-empty city overwrites the city field and stops the client; updates
				// without a city leave the 5000 ms polling running.
				if (!TextUtils.isEmpty(location.getCity())) {
					mCityText.setText(location.getCity());
					if (mLocationClient != null && mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public void setWechatId(String wechatId) {
		this.mWechatId = wechatId;
		// Also stored as the "weixin_openid" string argument, which onCreateView reads back.
		setStringArgument("weixin_openid", wechatId);
	}

}
