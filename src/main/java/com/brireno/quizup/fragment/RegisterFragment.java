/*
 * Collects a new user's profile after phone, QQ or Weibo sign-up and posts it to the register
 * endpoint. Before the view is created, the host sets a QQ or Weibo open id or passes
 * RegistrationInfo in the arguments. onCreateView then starts the matching prefill: for QQ or
 * Weibo, a user-info request whose listener posts a task on this fragment's handler to fill the
 * views and replace registrationInfo; for phone sign-up, a random default avatar. Baidu location
 * fills the city, and the birthday picker writes into the shared calendar. Submitting disables the
 * action button until a response or error re-enables it, and a visible success saves the session
 * and opens the recommend screen.
 */
package com.brireno.quizup.fragment;

import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.RecommendActivity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.RegistrationInfo;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.media.MediaUtils;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.misc.BaseRequestListener;
import com.brireno.quizup.misc.DeviceInfo;
import com.brireno.quizup.misc.SinaSession;
import com.brireno.quizup.misc.TencentSession;
import com.brireno.quizup.misc.WeiboShareManager;
import com.brireno.quizup.push.PushManager;
import com.brireno.quizup.ui.GetPictureDialog;
import com.brireno.quizup.ui.GetPictureDialog.OnPictureReadyListener;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class RegisterFragment extends BaseRequestFragment<LoginResult> implements OnClickListener,
        OnCheckedChangeListener, OnPictureReadyListener {

    /**
     * Package-private so the listener and task classes can log through it.
     */
    final Logger log = Logger.getLogger(RegisterFragment.class);

    /**
     * Created and started in onCreateView; stopped by LocationListener once a city arrives, and in
     * onStop.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationListener(this);

    /**
     * These views are package-private because the listener and task classes fill them directly.
     */
    EditText nickNameEdit;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    TextView birthdayView;
    EditText cityEdit;
    private EditText schoolEdit;

    RoundedImageView avatarView;

    /**
     * Shared with BirthdaySetListener, which sets the picked date on it; a new instance is made in
     * each onCreateView.
     */
    Calendar calendar;
    private DatePickerFragment datePickerFragment;
    private View rootView;
    /**
     * Created in onCreateView; the QQ and Weibo listeners post their view updates through it
     * instead of touching views inside their callbacks.
     */
    Handler handler;

    /**
     * Holds the pending profile: it comes from the arguments for phone sign-up, is replaced whole
     * by the QQ or Weibo task, is created empty at the end of onCreateView if still missing, and
     * is filled from the form on submit.
     */
    RegistrationInfo registrationInfo;
    /**
     * Holds the local file chosen through the picture dialog; when set, it wins over any remote or
     * default avatar on submit.
     */
    private String avatarPath;
    private GetPictureDialog pictureDialog;
    private String qqOpenId;
    /**
     * Zero means no Weibo sign-up; only a positive value selects the Weibo path.
     */
    private long sinaOpenId;

    private BaseRequestListener qqListener = new QqLoginListener(this);

    private UsersAPI usersApi;
    private RequestListener sinaListener = new SinaUserInfoListener(this);

    private OnDateSetListener dateSetListener = new BirthdaySetListener(this);

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Attaches a remote avatar only if its bitmap is already cached. A cache miss adds nothing and
     * shows no message, while a cached bitmap that yields no thumbnail bytes shows the
     * file_not_exist toast.
     */
    private void loadAvatar(Request request, String avatarUrl) {
        Bitmap bitmap = getBitmapLoader().getBitmapFromCache(avatarUrl);
        if (bitmap != null) {
            byte[] data = BitmapUtil.getThumbnailBytes(bitmap);
            if (data != null) {
                request.addBytesParam("avatar", data);
            } else {
                ToastUtils.showToast(getActivity(), R.string.file_not_exist);
            }
        }
    }

    /**
     * The enabled state and the item color change together, so the button also looks disabled
     * while a request is pending.
     */
    private void setSubmitState(boolean enabled) {
        if (enabled) {
            getActionButton().setEnabled(true);
            setActionBarItem(getResources().getColor(R.color.white_select));
        } else {
            getActionButton().setEnabled(false);
            setActionBarItem(getResources().getColor(R.color.white_half_alpha));
        }
    }


    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.personal_title);
    }


    /**
     * Must be called before onCreateView, which reads the id to choose the prefill path; the
     * submit request reads it too.
     */
    public final void setSinaOpenId(long openId) {
        sinaOpenId = openId;
    }

    /**
     * Re-enables submission once the base class has handled the response.
     */
    @Override
    public final void handleResponse(Response<LoginResult> response) {
        super.handleResponse(response);
        setSubmitState(true);
    }

    @Override
    public final boolean isImmersive() {
        return true;
    }

    @Override
    public final void applyActivityState() {

    }


    /**
     * Must be set before onCreateView for the QQ prefill to start; a non-empty id also makes
     * submit send it instead of any Weibo id or password.
     */
    public final void setQqOpenId(String openId) {
        log.info("-----> QQ  login register  setqqopenid:" + openId);
        qqOpenId = openId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive before any picture dialog has been created are dropped.
        if (pictureDialog != null) {
            pictureDialog.onActivityResult(requestCode, resultCode, data, getActivity());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.theme_color_active));
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * An avatar tap opens a cropping picture dialog, and a birthday tap opens the date picker
     * wired to BirthdaySetListener. The analytics event is sent for every click, with an empty
     * argument map for any other view.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, String> args = new HashMap<String, String>();
        if (view == avatarView) {
            pictureDialog = new GetPictureDialog();
            pictureDialog.setOnPictureReadyListener(this);
            pictureDialog.setCropEnable(true);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            pictureDialog.show(ft, "dialog");
            args.put("EVENT_ARGUMENTS", "头像");
        } else if (view.getId() == R.id.input_birthday) {
            datePickerFragment = new DatePickerFragment();
            datePickerFragment.setDateSetListener(dateSetListener);
            datePickerFragment.show(getActivity().getSupportFragmentManager(), "DatePickerFragment");
            args.put("EVENT_ARGUMENTS", "生日");
        }
        AnalyticsUtil.trackEventWithParams(getActivity(), "EVENT_REGISTER_FILL_INFO", args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, null);
        nickNameEdit = (EditText) rootView.findViewById(R.id.nick_name_edit);
        birthdayView = (TextView) rootView.findViewById(R.id.input_birthday);
        cityEdit = (EditText) rootView.findViewById(R.id.city_edit);
        schoolEdit = (EditText) rootView.findViewById(R.id.school_edit);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.avatar);
        avatarView.setOval(false);
        avatarView.setBorderWidth(0);
        avatarView.setCornerRadius(getResources().getDimensionPixelSize(com.brireno.util.R.dimen.corner_radius));

        maleRadio = (RadioButton) rootView.findViewById(R.id.input_male);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.input_female);

        setActionBarTitle(getString(R.string.profile));
        setDefaultHeaderIcon();

        avatarView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        maleRadio.setOnCheckedChangeListener(this);
        femaleRadio.setOnCheckedChangeListener(this);

        if (getArguments() != null) {
            // Phone sign-up passes its data under this key; the QQ and Weibo paths may supply
            // nothing here.
            registrationInfo = (RegistrationInfo) getArguments().getSerializable("REGISTER_INFO");
        }

        calendar = Calendar.getInstance();

        // With no data and no third-party id there is nothing to register, so the activity is
        // finished; the rest of this method still runs.
        if (registrationInfo == null && TextUtils.isEmpty(qqOpenId) && sinaOpenId == 0) {
            ToastUtils.showToast(getActivity(), R.string.empty_error);
            getActivity().finish();
        }

        handler = new Handler();

        // QQ wins over Weibo, which wins over phone data, the same order the submit request uses
        // to pick credentials.
        if (!TextUtils.isEmpty(qqOpenId)) {
            log.info("------> QQ   Login   register  oncreateview    tencent isNull :" + (TencentSession.tencent == null));
            if (TencentSession.tencent != null) {//qq 第三方登录
                // Without a QQ session object no prefill happens and the form starts empty.
                TencentSession.tencent.requestAsync("user/get_simple_userinfo", null, "POST", qqListener, null);
            }
        } else if (sinaOpenId > 0) {
            if (SinaSession.token != null) { // 微博第三方登录
                usersApi = new UsersAPI(SinaSession.token);
                usersApi.show(sinaOpenId, sinaListener);
            }
        } else if (registrationInfo != null) { // 手机号码注册
            // currentTimeMillis is positive, so the remainder is 0 to 8 and the index 1 to 9. For
            // example, 1000000000000 % 9 = 1, giving index 2 and asset default_avatar2.png.
            int defaultAvatarIndex = (int) (System.currentTimeMillis() % 9) + 1;
            registrationInfo.defaultAvatar = defaultAvatarIndex;
            String assetImage = "default_avatar" + defaultAvatarIndex + ".png";
            avatarView.setImageDrawable(MediaUtils.loadDrawableFromAssets(getActivity(), assetImage));
        }

        DialogUtils.hideInputMethod(nickNameEdit, getActivity()); // 隐藏输入法
        //baidu  loc
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);        //打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll");   //设置坐标类型
        option.setScanSpan(5000);
        option.disableCache(true);     //禁止启用缓存定位
        option.setPoiNumber(5);          //最多返回POI个数
        option.setPoiDistance(1000);     //poi查询距离
        option.setPoiExtraInfo(true);    //是否需要POI的电话和地址等详细信息
        // The client is started and asked for one immediate fix; LocationListener stops it after a
        // city arrives, and onStop stops it otherwise.
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(option);
        locationClient.start();
        if (locationClient != null && locationClient.isStarted())
            locationClient.requestLocation();

        // Guarantees non-null data for submit even before a third-party prefill task runs; that
        // task later replaces this object.
        if (registrationInfo == null) {
            registrationInfo = new RegistrationInfo();
        }
        return rootView;
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View root) {
        if (registrationInfo == null) {
            ToastUtils.showToast(getActivity(), R.string.empty_error);

        } else {
            boolean valid = true;
            // Form values overwrite the stored fields on every attempt; gender comes from
            // whichever radio is checked and otherwise keeps the prefilled value.
            registrationInfo.avatarLocalPath = avatarPath;
            registrationInfo.nickName = nickNameEdit.getText().toString();
            if (maleRadio.isChecked()) {
                registrationInfo.male = 1;
            } else if (femaleRadio.isChecked()) {
                registrationInfo.male = 0;
            }
            registrationInfo.city = cityEdit.getText().toString();
            registrationInfo.school = schoolEdit.getText().toString();
            // The nickname is the only required field; an empty one stops the request from being
            // built.
            if (TextUtils.isEmpty(registrationInfo.nickName)) {
                ToastUtils.showToast(getActivity(), "您还没有设置昵称!");
                valid = false;
            }


            if (valid) {
                setSubmitState(false);

                Request request = new Request("/dada/user/register");

                request.addBizParam("nickName", registrationInfo.nickName);
                request.addBizParam("mobile", registrationInfo.mobile);
                // Only one credential set is sent: the QQ id, else the Weibo id, else the phone
                // password and code.
                if (!TextUtils.isEmpty(qqOpenId)) {
                    request.addBizParam("qqOpenId", qqOpenId);
                } else if (sinaOpenId > 0) {
                    request.addBizParam("sinaOpenId", sinaOpenId);
                } else {
                    request.addBizParam("password", registrationInfo.password);
                    request.addBizParam("code", registrationInfo.code);
                }

                // Birthday is the epoch milliseconds written by BirthdaySetListener, or whatever
                // value the data already had if no date was picked.
                request.addBizParam("birthday", registrationInfo.birthday);
                request.addBizParam("male", registrationInfo.male);
                request.addBizParam("city", registrationInfo.city);
                request.addBizParam("school", registrationInfo.school);

                DeviceInfo.addDeviceParams(getActivity(), request);

                // Avatar order: the local file, then the qqAvatarUrl field (which the Weibo task
                // also fills), then weiboAvatarUrl, then the default avatar index.
                if (!TextUtils.isEmpty(registrationInfo.avatarLocalPath)) {
                    request.addFileParam("avatar", registrationInfo.avatarLocalPath);
                } else if (!TextUtils.isEmpty(registrationInfo.qqAvatarUrl)) {
                    loadAvatar(request, registrationInfo.qqAvatarUrl);
                } else if (!TextUtils.isEmpty(registrationInfo.weiboAvatarUrl)) {
                    loadAvatar(request, registrationInfo.weiboAvatarUrl);
                } else {
                    request.addBizParam("defaultAvatar", registrationInfo.defaultAvatar);
                }
                doRequest(request, LoginResult.class);
                AnalyticsUtil.trackFragmentEvent(this,"EVENT_REGISTER_SUBMIT");
            }
        }
        return false;
    }

    @Override
    public void onPictureReady(String path) {
        // Empty paths and paths to missing files are ignored.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            avatarPath = path;
            // Clearing the URI first makes the view reload even when the new path equals the old
            // one, and the corner rounding is applied again afterwards.
            avatarView.setImageURI(null);
            avatarView.setImageURI(Uri.parse(avatarPath));
            avatarView.setOval(false);
            avatarView.setBorderWidth(0);
            avatarView.setCornerRadius(getResources().getDimensionPixelSize(
                    com.brireno.util.R.dimen.corner_radius));
        }
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        super.onRequestError(errorCode, errorMessage);
        // A failed request re-enables submission so the user can try again.
        setSubmitState(true);
    }

    @Override
    public void onResponseSucceed(Object data) {
        // The cast assumes the login response type; result.data.user must be present for the saves
        // below.
        final Response<LoginResult> result = (Response<LoginResult>) data;
        log.info("注册成功");
        if (isVisible()) {
            Log.d("tag", "result data: " + result.dataJson);
            UserSession.saveMyUser(getActivity(), result.data.user);
            // 保存微博token
            if (SinaSession.token != null && SinaSession.token.isSessionValid())
                WeiboShareManager.saveToken(getActivity(), SinaSession.token);

            SettingInfo settingInfo = result.data.user.pushSetting;
            UserSession.saveSettings(getActivity(), settingInfo);
            if (isVisible()) {
                UserSession.getMyUser(getActivity());
                // Push registration uses the application context, and finishing the activity keeps
                // the register screen off the back stack.
                PushManager.register(getActivity().getApplicationContext());

                Intent intent = new Intent(getActivity(), RecommendActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here ends location updates whenever the screen stops, in case no city ever
        // arrived.
        if (locationClient != null && locationClient.isStarted())
            locationClient.stop();
    }
}
