/*
 * Works like the pending-challenge list but is styled silver and titled as available challenges.
 * Both ways of loading items set isResultUnviewd on every incoming item and then hand them on to
 * the base class. createAdapter stores the adapter that setupViews colours and that resume and
 * pause are passed to, and hiding the footer opens challenge history.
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

import java.util.List;

/**
 * Marks every challenge it shows as having an unviewed result.
 * 
 */
public final class ChallengeUnviewedFragment extends CollapsibleListFragment<ChallengeInfo> {
	private ChallengeListAdapter adapter3;

	@Override
	@SuppressLint("ResourceAsColor")
	protected final void setupViews() {
		setTitleRes(R.string.label_section_available_challenges);
		setFooterColorRes(R.color.sr_silver);

		adapter3.setAvatarBorderColor(getResources().getColor(R.color.sr_silver));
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
		// The adapter is null until createAdapter runs, so lifecycle calls that come earlier are
		// skipped.
		if (adapter3 != null) {
			adapter3.onResume();
		}
	}

	public final void onPause() {
		super.onPause();
		if (adapter3 != null) {
			adapter3.onPause();
		}
	}

	@Override
	public final void hideFooter(View header) {
		super.hideFooter(header);
		ChallengeHistoryFragment fragment = MainActivity.findFragmentOfType(getActivity(), ChallengeHistoryFragment.class);
		MainActivity.showFragment(getActivity(), fragment);
	}

	@Override
	public final void setItems(List<ChallengeInfo> items) {
		// The flag is written onto the caller's own objects, so the caller's instances keep it
		// afterwards. A null list or a null element throws before super.setItems runs.
		for (ChallengeInfo info : items) {
			info.isResultUnviewd = true;
		}
		super.setItems(items);
	}

	@Override
	public final void setItemsArray(ChallengeInfo[] challenges) {
		// Does the same for array input: each element is changed in place before the base class
		// sees it, and a null array throws.
		for (ChallengeInfo info : challenges) {
			info.isResultUnviewd = true;
		}
		super.setItemsArray(challenges);
	}

	@Override
	protected final int getToggleViewId() {
		return 2131361964;
	}

	@Override
	protected final QuizUpBaseListAdapter<ChallengeInfo, ?> createAdapter() {
		// setupViews depends on this field being set before it runs.
		adapter3 = new ChallengeListAdapter(getActivity());
		return adapter3;
	}


	@Override
	protected final int getExpandableViewId() {
		return 2131361971;
	}
}
