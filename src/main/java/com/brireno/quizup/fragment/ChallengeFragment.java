/*
 * Shows pending challenges in a collapsible list, styled bronze, and hands list creation to a
 * ChallengeListAdapter that it keeps so it can style it and pass lifecycle events to it.
 * setupViews uses adapter2 with no null check, so it relies on createAdapter having run first.
 * Hiding the footer switches the activity to the challenge history screen.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ChallengeListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.data.ChallengeInfo;

public final class ChallengeFragment extends CollapsibleListFragment<ChallengeInfo> {
	private ChallengeListAdapter adapter2;

	@Override
	@SuppressLint("ResourceAsColor")
	protected final void setupViews() {
		setTitleRes(R.string.label_section_pending_challenges);
		setFooterColorRes(R.color.sr_bronze);

		adapter2.setAvatarBorderColor(getResources().getColor(R.color.sr_bronze));
	}

	@Override
	public final void onResponseSucceed(Object data) {
	}

	@Override
	public final String getTitle(Context context) {
		return "";
	}

	@Override
	final public void onResume() {
		super.onResume();
		// The adapter exists only after createAdapter, so resume can arrive while it is still
		// null.
		if (adapter2 != null) {
			adapter2.onResume();
		}
	}

	public final void onPause() {
		super.onPause();
		if (adapter2 != null) {
			adapter2.onPause();
		}
	}

	@Override
	public final void hideFooter(View header) {
		super.hideFooter(header);
		// The history fragment is looked up in the activity instead of being created here.
		ChallengeHistoryFragment fragment = MainActivity.findFragmentOfType(getActivity(), ChallengeHistoryFragment.class);
		MainActivity.showFragment(getActivity(), fragment);
	}

	@Override
	protected final int getToggleViewId() {
		return 2131361964;
	}

	@Override
	protected final QuizUpBaseListAdapter<ChallengeInfo, ?> createAdapter() {
		// The adapter is kept in a field so setupViews and the lifecycle callbacks can reach the
		// same instance the base class displays.
		adapter2 = new ChallengeListAdapter(getActivity());
		return adapter2;
	}


	@Override
	protected final int getExpandableViewId() {
		return 2131361971;
	}

}
