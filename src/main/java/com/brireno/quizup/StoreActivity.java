/*
 * Shows a StoreFragment in the container with a back button in the header bar; the activity itself
 * handles no responses.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.fragment.StoreFragment;

public class StoreActivity extends QuizUpBaseActivity<Void> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);

		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		// On a restore the framework re-creates the fragment already added, so adding only on a
		// fresh start avoids a duplicate.
		if (savedInstanceState == null) {
			StoreFragment challengeTopicFragment = new StoreFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, challengeTopicFragment).commit();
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
	public void onResponseSucceed(Response<Void> result) {

	}
}
