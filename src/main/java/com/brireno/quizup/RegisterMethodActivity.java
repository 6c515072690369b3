/*
 * Offers login through WeChat, Weibo, QQ or phone registration and turns a third-party identity
 * into a server login. Each third-party click clears the ids from earlier attempts. The SDK
 * callback then stores the new id and calls requestLogin, which posts to /dada/user/login. A reply
 * carrying a user saves that user and its settings and opens NewMainActivity; a reply without a
 * user, or a failure, passes the id on to RegisterActivity for registration. A WeChat open id
 * passed in the Intent under WEIXIN_OPENID_KEY logs in at once.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.misc.SinaWeiboManager;
import com.brireno.quizup.misc.ThirdParty;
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

/**
 * 登录注册界面
 */
public class RegisterMethodActivity extends QuizUpBaseActivity<LoginResult>
		implements View.OnClickListener, SinaWeiboManager.OnSinaWeiboLoginReadyCallback {

		public final static String SCOPE_ALL = "all"; 
		View qqView;
		View weiboView;
		View weixinView;
		View mobileView;
		String mQQOpenId;
		String mQQAccessToken;
		private SinaWeiboManager mWeiboLoginManager;
		private Tencent mTencent;
		private	IUiListener mQQLoginListener;
		/**
		 * Guards QQ onComplete so that one authorisation sends only one login request; each new
		 * click resets it.
		 */
		boolean isRequestLogining = false;
		private IWXAPI api;
		/**
		 * Starts empty so that onCreate reads the Intent extra.
		 */
		String mWeChatId = "";
		
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.register_method_activity);
	
			weixinView = findViewById(R.id.register_with_wechat);
			weiboView = findViewById(R.id.login_with_weibo);
			qqView = findViewById(R.id.login_with_qq);
			mobileView = findViewById(R.id.login_with_phone);
			weixinView.setOnClickListener(this);
			weiboView.setOnClickListener(this);
			qqView.setOnClickListener(this);
			mobileView.setOnClickListener(this);
			mQQLoginListener = new IUiListener(){

				@Override
				public void onError(UiError error) {
					ToastUtils.showToast(RegisterMethodActivity.this, R.string.login_qq_failed_tips);
				}

				@Override
				public void onComplete(JSONObject json) {
					
					try {
						mQQOpenId = json.getString("openid");
						mQQAccessToken = json.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(!isRequestLogining){
						requestLogin();
						isRequestLogining = true;
					}
					
				}

				@Override
				public void onCancel() {
					ToastUtils.showToast(RegisterMethodActivity.this, R.string.login_is_canceled);
				}
			};
			
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			if( TextUtils.isEmpty(mWeChatId) ){
				mWeChatId = getIntent().getStringExtra(RegisterActivity.WEIXIN_OPENID_KEY);
			}
			// An id received through the Intent logs in at once, with no click needed.
			if(!TextUtils.isEmpty(mWeChatId)){
				requestLogin();
			}
			
		}
		
		@Override
		protected void onPause() {
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onClick(View v) {

			if (v.equals(weiboView)) {
				onWeiboLoginClick();
			}else if(v.equals(weixinView)){
				onWechatLoginClick();
			}else if(v.equals(qqView)){
				onQQLoginClick();	
			}else if(v.equals(mobileView)){
				onRegisterClick();
				
			}
		}
		
		public void onRegisterClick(){
			Intent intent = new Intent(this,RegisterActivity.class);
			startActivity(intent);
		}
		
		public void onWechatLoginClick(){
			
			// The other ids are cleared because requestLogin and startRegisterThirdParty each send
			// the first id they find set.
			mQQOpenId = "";
			mWeChatId = "";
			ThirdParty.Sina.uid = 0l;
			isRequestLogining = false;
			
			boolean installed = api.isWXAppInstalled();
			if(!installed){
				Toast.makeText(this, "你未安装微信", Toast.LENGTH_SHORT).show();
			}else {  
				// The auth request asks for the snsapi_userinfo scope and carries this class's
				// name as its state.
				SendAuth.Req req = new SendAuth.Req();  
				req.scope = "snsapi_userinfo";
				req.state = getClass().getName();  
				api.sendReq(req); 
			}
		}
		
		public void onQQLoginClick(){
			mQQOpenId = "";
			mWeChatId = "";
			ThirdParty.Sina.uid = 0l;
			isRequestLogining = false;
			// The login result arrives in mQQLoginListener.
			mTencent.login(this,SCOPE_ALL, mQQLoginListener);
		}
		
		public void onWeiboLoginClick() {
			
			mWeChatId = "";
			mQQOpenId = "";
			ThirdParty.Sina.uid = 0l;
			isRequestLogining = false;
			
			mWeiboLoginManager = new SinaWeiboManager(this);
			mWeiboLoginManager.loginWeibo(this, this);
		}

		@Override
		public void onResponseSucceed(Response<LoginResult> result) {
			// Replies that arrive while isActivityResumed is false are dropped, so no screen opens
			// from the background.
			if (!isActivityResumed) {
				return;
			}
			if(result.data != null && result.data.user != null){
				BasicDataManager.saveMyUserInfo(this,result.data.user);
				
				SettingInfo mSettingInfo = BasicDataManager.getUserSettings(this);
				// Falls back to default settings when none are stored, and overwrites the privacy
				// and push flags only when the reply includes pushSetting.
				if(mSettingInfo == null){
					mSettingInfo = new SettingInfo();
				}
				if(result.data.user.pushSetting !=null){
					mSettingInfo.isPrivacyMode = result.data.user.privateFlag;
					mSettingInfo.challengePushFlag = result.data.user.pushSetting.challengePushFlag;
					mSettingInfo.chatPushFlag=result.data.user.pushSetting.chatPushFlag;
					mSettingInfo.addFriendPushFlag=result.data.user.pushSetting.addFriendPushFlag;
					BasicDataManager.saveUserSettings(this, mSettingInfo);
				}
				
				// Persists the Weibo token through SinaWeiboManager only when one is held and its
				// session is still valid.
				if (ThirdParty.Sina.mAccessToken != null && ThirdParty.Sina.mAccessToken.isSessionValid()) {
					SinaWeiboManager.keepAccessToken(this, ThirdParty.Sina.mAccessToken);
				}
				openMainActivity();
			}else{
				startRegisterThirdParty();
			}
		}
		
		private void openMainActivity(){
			// The push service starts only after a successful login, just before the main screen
			// opens.
			PushServiceManager.startPushService(getApplicationContext());
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
			finish();
		}
		
		@Override
		public void onResponseFailure(Response<LoginResult> result) {
			if (!isActivityResumed) {
				return;
			}
			startRegisterThirdParty();
		}
		
		private void startRegisterThirdParty() {
			Intent intent = new Intent(this, RegisterActivity.class);
			// Checks QQ first, then a Weibo uid above zero, then WeChat; the activity finishes
			// whether or not an id was found.
			if (!TextUtils.isEmpty(mQQOpenId)) {
				ThirdParty.QQ.tencent = mTencent;
				intent.putExtra("QQ_open_id", mQQOpenId);
				startActivity(intent);
			} else if(ThirdParty.Sina.uid > 0){
				intent.putExtra("weibo_open_id", ThirdParty.Sina.uid);
				startActivity(intent);
			} else if(!TextUtils.isEmpty(mWeChatId)){
				intent.putExtra("wechat_open_id", mWeChatId);
				startActivity(intent);
			} 
			finish();
		}
		
		private void requestLogin() {
			// Sends exactly one id: QQ if set, otherwise WeChat, otherwise the Weibo uid, which is
			// 0 when no Weibo login has completed.
			Request req = new Request("/dada/user/login");
			if(!TextUtils.isEmpty(mQQOpenId)){
				//QQ登录
				req.addBizParam("qqOpenId", mQQOpenId);
				doRequest(req, LoginResult.class);
			} else if(!TextUtils.isEmpty(mWeChatId)){
				req.addBizParam("wxOpenId", mWeChatId);
				doRequest(req, LoginResult.class);
			} else{
				//微博登录
				req.addBizParam("sinaOpenId", ThirdParty.Sina.uid);
				doRequest(req, LoginResult.class);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// The Weibo login reports back through this activity's result, so the result goes to
			// the manager created in onWeiboLoginClick; that manager is null before any Weibo
			// click.
			if (mWeiboLoginManager != null) {
				mWeiboLoginManager.onActivityResult(requestCode, resultCode, data);
			}

		}

		@Override
		public void onWeiboLoginSuccess() {

			requestLogin();

		}

		@Override
		public void onWeiboLoginFailed(String errorMessage) {
			ToastUtils.showToast(this, R.string.connect_to_weibo_failed);

		}

	}
