/*
 * Hosts a SelectTopicFragment in the activity's container and, when the launching intent carries a
 * "user_info" extra, hands that user to the fragment as the friend. On a restore the fragment
 * already in the container is reused rather than a second one being added.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.SelectTopicFragment;

public class SelectTopicActivity extends QuizUpBaseActivity<Void>{
	
	private UserInfo mUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);

		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		// Null when the intent has no "user_info" extra, in which case the fragment gets no
		// friend.
		mUserInfo=(UserInfo)getIntent().getSerializableExtra("user_info");
		SelectTopicFragment challengeTopicFragment = new SelectTopicFragment();
		// Restored only if there is saved state and the container already holds a
		// SelectTopicFragment; otherwise the new instance is used.
		boolean restored = savedInstanceState != null
				&& getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectTopicFragment;
		if (restored) {
			challengeTopicFragment = (SelectTopicFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		// Applied to both new and reused fragments, so a restored instance also gets the friend.
		if(mUserInfo!=null)challengeTopicFragment.setFriendUserInfo(mUserInfo);
		// Adding only when not restored keeps a second SelectTopicFragment from stacking in the
		// same container.
		if (!restored) {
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
