/*
 * Runs the start screen that signs users in by phone, by registration, or through QQ, Weibo or
 * WeChat. Each third-party flow ends with an open id stored in mQQOpenId, mWeChatId or the static
 * ThirdParty.Sina.uid, and requestLogin then posts one of them to the login endpoint. A response
 * carrying a user saves the user and settings, starts push and opens the main screen. A response
 * without a user, or a failed request, sends the user to registration with the same id. onResume
 * skips all of this when a stored user already has a token and an id.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.RegisterActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.SinaWeiboManager.OnSinaWeiboLoginReadyCallback;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.push.PushServiceManager;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class StartFragment extends QuizUpBaseFragment<LoginResult> implements OnClickListener,OnSinaWeiboLoginReadyCallback{
	/**
	 * Passed as the permission scope to the QQ login call.
	 */
	public static final String SCOPE_ALL = "all";

	private IWXAPI api;

	// 初始化显示的按钮
	private View mLoginMobileButton;
	private View mRegisterView;
	private View mLoginWechat;
	private View mLoginQQBtn;
	private View mLoginWeiBoBtn;


	// 成员变量
	String mWeChatId = "";
	private Tencent mTencent;
	private String mQQOpenId;
	private String mQQAccessToken;
	private SinaWeiboManager mWeiboLoginManager;

	private Logger LOG = Logger.getLogger(StartFragment.class);

	/**
	 * Set once the QQ callback has sent a login request, so repeated onComplete calls don't send
	 * it again; the QQ and Weibo click handlers clear it.
	 */
	private boolean isRequestLogining = false;// 是否正在向服务器请求登录

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.start_fragment_new, null);
		// 创建 Tencent 实例
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity()
				.getApplicationContext());

		mLoginMobileButton = root.findViewById(R.id.login_with_mobile);
		mLoginMobileButton.setOnClickListener(this);
		mRegisterView = root.findViewById(R.id.btn_start_regsiter);
		mRegisterView.setOnClickListener(this);
		mLoginWechat = root.findViewById(R.id.login_with_wechat);
		mLoginWechat.setOnClickListener(this);

		mLoginQQBtn = root.findViewById(R.id.login_with_qq);
		mLoginQQBtn.setOnClickListener(this);
		mLoginWeiBoBtn = root.findViewById(R.id.login_with_weibo);
		mLoginWeiBoBtn.setOnClickListener(this);
		// 隐藏 actionbar
		getSherlockActivity().getSupportActionBar().hide();

		// 创建微信 API 实例
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

		// 检查微信的登录授权
		if (TextUtils.isEmpty(mWeChatId)) {
			// A WeChat id set earlier through setWechatId is stored as a fragment argument, so it
			// is read back here when the view is created again.
			mWeChatId = getBundleValue("weixin_openid");
		}
		// A known WeChat id logs in right away, without waiting for a tap.
		if (!TextUtils.isEmpty(mWeChatId)) {
			requestLogin();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 直接是登录状态（登录完成）
		UserInfo myInfo = BasicDataManager.getMineUserInfo(getActivity());
		// All three checks must pass: a stored user, a non-empty access token and uid string, and
		// a positive numeric uid.
		if (myInfo != null && !TextUtils.isEmpty(myInfo.accessToken)
				&& !TextUtils.isEmpty(myInfo.uidStr) && myInfo.uid > 0) {
			// 打开主界面
			openMainActivity();
		}
	}

	@Override
	public void onResponseSucceed(Response<LoginResult> result) {
		LOG.d("LoginResult: " + result.dataJson);
		// Responses that arrive after the fragment is hidden are dropped, so nothing is saved and
		// no screen is opened.
		if (!isVisible())
			return;
		if (result.data != null && result.data.user != null) {

			BasicDataManager.saveMyUserInfo(getActivity(), result.data.user);
			LOG.d("用户xmpp登录");
			// 保存配置到本地
			SettingInfo mSettingInfo = BasicDataManager
					.getUserSettings(getActivity());
			if (mSettingInfo == null)
				mSettingInfo = new SettingInfo();

			// Settings, including the privacy flag, are updated and saved only when the user
			// carries push settings; otherwise the stored settings stay as they were.
			if (result.data.user.pushSetting != null) {
				mSettingInfo.isPrivacyMode = result.data.user.privateFlag;
				mSettingInfo.challengePushFlag = result.data.user.pushSetting.challengePushFlag;
				mSettingInfo.chatPushFlag = result.data.user.pushSetting.chatPushFlag;
				mSettingInfo.addFriendPushFlag = result.data.user.pushSetting.addFriendPushFlag;

				BasicDataManager.saveUserSettings(getActivity(), mSettingInfo);
			}
			// The Sina token is saved only after the server accepts the login and only while its
			// session is valid.
			if (ThirdParty.Sina.mAccessToken != null
					&& ThirdParty.Sina.mAccessToken.isSessionValid()) {
				SinaWeiboManager.keepAccessToken(getActivity(),
						ThirdParty.Sina.mAccessToken);
			}

			// 打开主界面
			openMainActivity();
		} else {
			// No user in the response means the id has no account yet, so the user goes to
			// registration.
			startRegisterThirdParty();
		}
	}

	@Override
	public void onResponseFailure(Response<LoginResult> result) {
		if (!isVisible())
			return;
		startRegisterThirdParty();
	}

	private void openMainActivity() {
		// 启动推送服务
		PushServiceManager.startPushService(getActivity()
				.getApplicationContext());
		Intent intent = new Intent(getActivity(), NewMainActivity.class);
		startActivity(intent);
		// 关闭登录界面
		getActivity().finish();
	}

	/**
	 * The id is chosen in a fixed order: QQ first, then Sina, then WeChat. With none set, nothing
	 * is started but the activity still finishes.
	 */
	private void startRegisterThirdParty() {
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		if (!TextUtils.isEmpty(mQQOpenId)) {
			ThirdParty.QQ.tencent = mTencent;
			intent.putExtra("QQ_open_id", mQQOpenId);
			startActivity(intent);
		} else if (ThirdParty.Sina.uid > 0) {
			intent.putExtra("weibo_open_id", ThirdParty.Sina.uid);
			startActivity(intent);
		} else if (!TextUtils.isEmpty(mWeChatId)) {
			intent.putExtra("wechat_open_id", mWeChatId);
			startActivity(intent);
		}
		getActivity().finish();
	}

	/**
	 * The id sent follows the order QQ, then WeChat, then Sina. The Sina branch is used whenever
	 * the other two are empty, even if the Sina uid is 0.
	 */
	private void requestLogin() {
		LOG.d("requestLogin: " + mQQOpenId);
		Request req = new Request("/dada/user/login");
		if (!TextUtils.isEmpty(mQQOpenId)) {
			req.addBizParam("qqOpenId", mQQOpenId);
			this.doRequest(req, LoginResult.class);
		} else if (!TextUtils.isEmpty(mWeChatId)) {
			req.addBizParam("wxOpenId", mWeChatId);
			this.doRequest(req, LoginResult.class);
		} else {
			req.addBizParam("sinaOpenId", ThirdParty.Sina.uid);
			this.doRequest(req, LoginResult.class);
		}

	}

	@Override
	public void onClick(View v) {
		// The phone login fragment is put on the back stack, so Back returns to this screen.
		if (v.equals(mLoginMobileButton)) {
			UmengUtils.onEventInFragment(this, "EVENT_LOGIN_PHONE");
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			LoginFragment loginFragment = new LoginFragment();
			ft.replace(R.id.fragment_container, loginFragment);
			ft.addToBackStack(null);
			ft.commit();
		} else if (v.equals(mRegisterView)) {
			onRegisterClick(v);
		} else if (v.equals(mLoginQQBtn)) {
			onQQLoginClick(v);
		} else if (v.equals(mLoginWeiBoBtn)) {
			onWeiboLoginClick();
		} else if (v.equals(mLoginWechat)) {
			onWechatLoginClick();
		}
	}

	public void onWechatLoginClick() {
		boolean installed = api.isWXAppInstalled();
		if (!installed) {
			Toast.makeText(getActivity(), "你未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The request state carries the host activity's class name.
			req.state = getActivityOfQuizup().getClass().getName();
			api.sendReq(req);
		}

	}

	public void onRegisterClick(View v) {
		UmengUtils.onEventInFragment(this, "EVENT_REGISTER");
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		startActivity(intent);
	}

	public void onQQLoginClick(View v) {
		UmengUtils.onEventInFragment(this, "EVENT_LOGIN_QQ");
		// Earlier QQ and Sina ids are cleared, so requestLogin and startRegisterThirdParty pick
		// the id from this attempt.
		mQQOpenId = "";
		ThirdParty.Sina.uid = 0;
		isRequestLogining = false;
		mTencent.login(getActivity(), SCOPE_ALL, mQQLoginListener);
	}

	public void onWeiboLoginClick() {
		UmengUtils.onEventInFragment(this, "EVENT_LOGIN_SINA");
		mQQOpenId = "";
		ThirdParty.Sina.uid = 0;
		isRequestLogining = false;

		mWeiboLoginManager = new SinaWeiboManager((getActivity()));
		mWeiboLoginManager.loginWeibo(getActivity(), this);
	}

	/**
	 * The QQ SDK reports the login outcome here; onComplete takes the open id and token and sends
	 * the login request.
	 */
	private IUiListener mQQLoginListener = new IUiListener() {

		@Override
		public void onError(UiError uiError) {
			ToastUtils.showToast(getActivity(), R.string.login_qq_failed_tips);
			LOG.e("QQ登录失败: " + uiError.errorMessage);
			UmengUtils.onEventInFragment(StartFragment.this,
					"EVENT_LOGIN_QQ",
					"EVENT_ARGUMENTS",
					"登录失败");
			UmengUtils.reportError(getActivity(), "QQ登录失败: " + uiError.errorDetail
					+ " errorCode: " + uiError.errorCode);
		}

		@Override
		public void onComplete(JSONObject json) {
			LOG.d("json received, has openid: " + json.has("openid"));

			LOG.d("thread: " + Thread.currentThread().getName());

			try {
				// If openid is missing, the JSONException leaves mQQOpenId empty and requestLogin
				// falls through to the WeChat or Sina branch.
				mQQOpenId = json.getString("openid");
				mQQAccessToken = json.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!isRequestLogining) {
				requestLogin();
				isRequestLogining = true;
			}
		}

		@Override
		public void onCancel() {
			ToastUtils.showToast(getActivity(), R.string.login_is_canceled);
		}

	};

	@Override
	public String getTitle(Context ctx) {
		return "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo manager exists only after a Weibo tap, and it gets activity results only from
		// then on.
		if (mWeiboLoginManager != null)
			mWeiboLoginManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWeiboLoginSuccess() {
		// SinaWeiboManager is expected to have set ThirdParty.Sina.uid by this point; mQQOpenId is
		// empty from the click, so requestLogin sends the Sina id unless a WeChat id is set.
		if (isVisible())
			requestLogin();
	}

	@Override
	public void onWeiboLoginFailed(String errorMessage) {
		ToastUtils.showToast(getActivity(), R.string.connect_to_weibo_failed);
		UmengUtils.onEventInFragment(StartFragment.this,
				"EVENT_LOGIN_SINA",
				"EVENT_ARGUMENTS",
				"登录失败");
	}
	/**
	 * The id is kept as a field and also as a string argument, so the next onCreateView finds it
	 * and logs in.
	 */
	public void setWechatId(String mWeChatId){
		this.mWeChatId = mWeChatId;
		setStringArgument("weixin_openid", mWeChatId);
	}
}
