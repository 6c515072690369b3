/*
 * A full-screen splash that shows the app version and, for some distribution channels, a partner
 * logo, and logs a start-up analytics event. After 1.5 seconds it opens GuideActivity if a stored
 * guide flag is not set. Otherwise onReadyGoNext picks the next screen from an optional "route_to"
 * extra and whether a local user exists. Every path finishes the splash after starting the next
 * activity.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.SharedPreferenceUtil;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.util.AppConfigs;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	private static final Logger LOG = Logger.getLogger(SplashActivity.class);

	private ImageView mPartnerLogoView;
	private TextView mVersionView;
	private TextView mPartnerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		mPartnerLogoView = (ImageView) findViewById(R.id.splash_iv_logo_partner);
		mVersionView = (TextView) findViewById(R.id.splash_tv_version);
		mPartnerView = (TextView) findViewById(R.id.splash_tv_name_partner);

		// The Handler is bound to the main looper, so the delayed routing runs on the UI thread
		// 1500 ms after onCreate.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only a stored "voice_guide_page" of exactly 102 skips the guide; a missing value
				// reads as 0 and leads to GuideActivity.
				if(SharedPreferenceUtil.getSharedPreferences(SplashActivity.this,Context.MODE_PRIVATE).getInt("voice_guide_page", 0)==102){
					onReadyGoNext();
				}
				else{
					startActivity(new Intent(SplashActivity.this, GuideActivity.class));
					finish();
				}
			}
		}, 1500);
		// Boolean.parseBoolean returns true only for "true", ignoring case; a missing or other
		// meta value gives false and hides the partner logo.
		boolean isFirstLaunch4Channel =Boolean.parseBoolean(QuizUpApplication.getMetaValue(this, "FirstLaunch4Channel"));
		if (isFirstLaunch4Channel) {
			if ("360".equals(QuizUpApplication.channelId)) {
				mPartnerLogoView.setImageResource(R.drawable.logo_360);
				mPartnerLogoView.setVisibility(View.VISIBLE);
			}
			else if("myapp".equalsIgnoreCase(QuizUpApplication.channelId)){
				mPartnerLogoView.setImageResource(R.drawable.logo_myapp);
				mPartnerLogoView.setVisibility(View.VISIBLE);
			}
			else if("baidu".equalsIgnoreCase(QuizUpApplication.channelId)){
				mPartnerLogoView.setImageResource(R.drawable.logo_baidu);
				mPartnerLogoView.setVisibility(View.VISIBLE);
				mPartnerView.setVisibility(View.VISIBLE);
			}
			else if("lenovo".equalsIgnoreCase(QuizUpApplication.channelId)){
				mPartnerLogoView.setImageResource(R.drawable.logo_lenovo);
				mPartnerLogoView.setVisibility(View.VISIBLE);
				mPartnerView.setVisibility(View.GONE);
			}
			else {
				mPartnerLogoView.setVisibility(View.GONE);
			}
		} else {
			
			mPartnerLogoView.setVisibility(View.GONE);
		}
		mVersionView.setText("v" + AppConfigs.appVersion);

		MobclickAgent.updateOnlineConfig(this);
		// 1,200,000 ms, i.e. 20 minutes, sets how long the app may be in the background before
		// analytics counts a new session.
		MobclickAgent.setSessionContinueMillis(1200000L);
		UmengUtils.onEventInActivity(this, "EVENT_START_UP");
	}

	/**
	 * With a "route_to" class extra and a stored user, the target activity is started and all
	 * incoming extras are forwarded to it. With no stored user it falls back to StartActivity.
	 * Without the extra it goes to NewMainActivity if a user is stored, otherwise to
	 * StartActivity.
	 */
	void onReadyGoNext() {
		Intent incomeIntent = getIntent();
		UserInfo info = BasicDataManager.getMineUserInfo(this);
		if (incomeIntent.hasExtra("route_to")) {
			// The extra must hold an Activity subclass; the unchecked cast is not verified here.
			Class<? extends Activity> clazz = (Class<? extends Activity>) incomeIntent
					.getSerializableExtra("route_to");
			if (info != null) {
				if (clazz.getName().equals(LoadPlayInfoActivity.class.getName())) {
					LOG.d("xmpp开机登录");
					Intent outgoingIntent = new Intent(this, clazz);
					outgoingIntent.putExtras(incomeIntent.getExtras());
					startActivity(outgoingIntent);
					finish();
				} else {
					Intent outgoingIntent = new Intent(this, clazz);
					outgoingIntent.putExtras(incomeIntent.getExtras());
					startActivity(outgoingIntent);
					finish();
				}
			} else {
				startActivity(new Intent(this, StartActivity.class));
				finish();
			}
		} else {
			Class<? extends Activity> clazz = StartActivity.class;
			if (BasicDataManager.getMineUserInfo(SplashActivity.this) != null) {
				clazz = NewMainActivity.class;
			}
			Intent outgoingIntent = new Intent(this, clazz);
			startActivity(outgoingIntent);
			finish();
		}
	}
}
