/*
 * Sets up the shared ColorfulFragment list for challenges, with an orange colour scheme, a title
 * and expandable items. onInitViews uses the adapter without a null check, so it depends on
 * createAdapter having run first. The view-all button opens HistoryFragment through MainActivity,
 * and resume and pause are passed on to the adapter.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ChallengeListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.data.ChallengeInfo;

public class ChallengeListFragment extends ColorfulFragment<ChallengeInfo> {

	private ChallengeListAdapter mChallengeListAdapter;

	@Override
	public void onResponseSucceed(Response<ChallengeInfo[]> result) {

	}

	@Override
	public String getTitle(Context ctx) {
		return "";
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onInitViews() {
        setTitle(R.string.challenge_book);
        setBackgroundColor(R.color.bg_challenge_book_orange);
        // The avatar border matches the orange background so the avatars blend into the section.
        mChallengeListAdapter.setAvatarBorderColor(getResources().getColor(R.color.bg_challenge_book_orange));
	}

	@Override
	protected QuizUpBaseListAdapter<ChallengeInfo, ?> createAdapter() {
		mChallengeListAdapter = new ChallengeListAdapter(getActivity());
		return mChallengeListAdapter;
	}
	
	@Override
	public void onViewAllButtonClick(View v) {
		super.onViewAllButtonClick(v);
	    HistoryFragment historyFragment = MainActivity.getOrCreateFrament(getActivity(),HistoryFragment.class);
	    MainActivity.setContentFragment(getActivity(), historyFragment);
	}
	
	@Override
	protected int getToggleButtonId() {
		return R.id.challenge_item_visible_region;
	}

	@Override
	protected int getExpandableViewId() {
		return R.id.challenge_item_collapsable_region;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume or pause that happens before createAdapter has made the
		// adapter.
		if (mChallengeListAdapter != null) {
			mChallengeListAdapter.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mChallengeListAdapter != null) {
			mChallengeListAdapter.onPause();
		}
	}
}
