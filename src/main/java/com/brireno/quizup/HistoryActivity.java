/*
 * Shows the challenge history screen: it loads the layout, gives the header bar's left button a
 * back label and icon, and places a ChallengeHistoryFragment in its container on first creation.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.quizup.fragment.ChallengeHistoryFragment;

public class HistoryActivity extends QuizUpBaseActivity<Void> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_history_layout);
		setHeaderBarLeftButtonText(getResources().getString(R.string.challenge_back));
		setHeaderBarLeftButtonImage(R.drawable.icon_sliding_menu_back_normal);
		// Only on a fresh start; on recreation the fragment manager restores the earlier fragment,
		// so adding another would stack a second copy.
		if (savedInstanceState == null) {
			ChallengeHistoryFragment challengeHistoryFragment = new ChallengeHistoryFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.challenge_history_fragment_layout, challengeHistoryFragment)
					.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResponseSucceed(Object result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
