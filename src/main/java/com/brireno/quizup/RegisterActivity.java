/*
 * Hosts the registration flow in a single fragment container, choosing the first fragment from the
 * Intent and routing header-bar, back and activity-result events to whichever fragment is current.
 * A QQ, Weibo or WeChat open id, checked in that order, starts RegisterBasicInfoFragment with that
 * id. Otherwise RegisterVerifyFragment starts with the actionType extra, which defaults to 0,
 * ACTION_TYPE_REGISTRATION.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.brireno.quizup.fragment.RegisterBasicInfoFragment;
import com.brireno.quizup.fragment.RegisterVerifyFragment;

public class RegisterActivity extends QuizUpBaseActivity<LoginResult> {
	
	private final Logger LOG = Logger.getLogger(RegisterActivity.class);
	public static final String WEIXIN_OPENID_KEY = "weixin_openid";
	/**
	 * Values for the actionType extra that onCreate reads.
	 */
	public static final int ACTION_TYPE_REGISTRATION = 0;
	public static final int ACTION_TYPE_BIND_PHONE = 1;
	public static final int ACTION_TYPE_CHANGE_PASSWORD = 2;
	public static final int ACTION_TYPE_RESET_PASSWORD =3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		setTitle(R.string.register);
		
		Fragment mFragment;
		Intent intent = getIntent();
		if(intent.hasExtra("QQ_open_id")){
			mFragment = new RegisterBasicInfoFragment(); 
			((RegisterBasicInfoFragment)mFragment).setQQOpenId(intent.getStringExtra("QQ_open_id"));
		}else if(intent.hasExtra("weibo_open_id")){
			mFragment = new RegisterBasicInfoFragment(); 
			((RegisterBasicInfoFragment)mFragment).setWeiboOpenId(intent.getLongExtra("weibo_open_id",0));
		}else if(intent.hasExtra("wechat_open_id")){
			mFragment = new RegisterBasicInfoFragment();
			((RegisterBasicInfoFragment)mFragment).setWechatId(intent.getStringExtra("wechat_open_id"));
		}else{
			int actionType = intent.getIntExtra("actionType", 0);
			mFragment = new RegisterVerifyFragment();
			((RegisterVerifyFragment)mFragment).setActionType(actionType);
		}
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, mFragment);
		// The first fragment also goes on the back stack, so a count of 1 in onBackPressed means
		// only the first screen is showing.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	public void onResponseSucceed(Response<LoginResult> result) {

	}
	
	public void onSubmitButtonClick(View v) {
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Passes every result to the fragment in the container, so the screen that started a
		// request can handle its reply.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onHeaderBarLeftButtonClick(View v) {
		QuizUpBaseFragment<?> fragment = (QuizUpBaseFragment<?>) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// The fragment gets the first chance; if it returns false, or no fragment is present, the
		// press acts as back.
		if(fragment == null || !fragment.onHeaderBarLeftButtonClick(v)) {
			LOG.i("HeaderBarLeftClick");
			onBackPressed();
		}
		return false;
	}
	
	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		QuizUpBaseFragment<?> fragment = (QuizUpBaseFragment<?>) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		fragment.onHeaderBarRightButtonClick(v);
		return false;
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager ft = getSupportFragmentManager();
		// Pops only the steps added after the first fragment; when only the first one is left, the
		// activity finishes instead of popping to an empty container.
		if (ft.getBackStackEntryCount() > 1) {
			ft.popBackStack();
		}  else {
			goToStart();
		}
	}
	
	private void goToStart() {
		finish();
	}

}
