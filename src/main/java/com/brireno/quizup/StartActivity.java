/*
 * Login host that places a StartFragment in the fragment container and passes it the
 * "weixin_openid" extra when one is present. Header-bar clicks and activity results are passed on
 * to whichever QuizUpBaseFragment is in the container, so the fragments hold the login logic.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.data.LoginResult;
import com.brireno.quizup.fragment.QuizUpBaseFragment;
import com.brireno.quizup.fragment.StartFragment;

public class StartActivity extends QuizUpBaseActivity<LoginResult> {

	private final Logger LOG = Logger.getLogger(StartActivity.class);
	String mWeChatId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		setTitle(R.string.login);

		mWeChatId = getIntent().getStringExtra("weixin_openid");
		Fragment fragment = new StartFragment();
		if (!TextUtils.isEmpty(mWeChatId)) {
			((StartFragment)fragment).setWechatId(mWeChatId);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.fragment_container, fragment);
		// The first fragment is on the back stack too, which is why onBackPressed treats a count
		// of 1 as the bottom.
		ft.addToBackStack(null);
		ft.commit();

	}

	public void onSubmitButtonClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.fragment_container);
		// Passes results to the current fragment, so requests it starts through the activity still
		// reach it.
		f.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		FragmentManager ft = getSupportFragmentManager();
		// Pops only when there is more than the initial entry; at the initial StartFragment it
		// finishes rather than popping to an empty container.
		if (ft.getBackStackEntryCount() > 1) {
			ft.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onResponseSucceed(Response<LoginResult> result) {
	}

	@Override
	public boolean onHeaderBarLeftButtonClick(View v) {
		QuizUpBaseFragment<?> fragment = (QuizUpBaseFragment<?>) getSupportFragmentManager().findFragmentById(  
                R.id.fragment_container);
		// The fragment gets the click first; if it returns false or no fragment is present, the
		// click falls back to back navigation.
		if (fragment == null || !fragment.onHeaderBarLeftButtonClick(v)) {
			LOG.i("HeaderBarLeftClick");
			onBackPressed();
		}
		return false;
	}
	
	@Override
	public boolean onHeaderBarRightButtonClick(View v) {
		QuizUpBaseFragment<?> fragment = (QuizUpBaseFragment<?>) getSupportFragmentManager().findFragmentById(  
                R.id.fragment_container);
		// The right button is always handled by the current fragment; the activity adds nothing.
		fragment.onHeaderBarRightButtonClick(v);
		return false;
	}
}
