/*
 * Shows challenges whose results have not been viewed yet. Both setData overloads set
 * isResultUnviewd on every item before handing the data to the superclass. The adapter made in
 * createAdapter is kept in a field, so onInitViews can colour its avatar borders and
 * onResume/onPause can be forwarded to it. The view-all button swaps the main content for the
 * history screen.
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

import java.util.Iterator;
import java.util.List;

public class ChallengeUnviewedListFragment extends ColorfulFragment<ChallengeInfo> {
	
	@Override
	public String getTitle(Context ctx) {
		return "";
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onInitViews() {
		setTitle(R.string.unviewed_result);
		setBackgroundColor(R.color.bg_unviewed_result_blue);
		// Avatar borders use the same blue as the background. The field is assigned only in
		// createAdapter, so that must have run before this line.
		mChallengeListAdapter.setAvatarBorderColor(getResources().getColor(R.color.bg_unviewed_result_blue));
	}
	
	
	@Override
	public void onResponseSucceed(Response<ChallengeInfo[]> paramResponse) {
		
	}
	
	/**
	 * Kept as the concrete type so its colour setter and lifecycle hooks can be reached; null
	 * until createAdapter runs.
	 */
	private ChallengeListAdapter mChallengeListAdapter;
	@Override
	protected QuizUpBaseListAdapter<ChallengeInfo, ?> createAdapter() {
		this.mChallengeListAdapter = new ChallengeListAdapter(getActivity());
		return this.mChallengeListAdapter;
	}
	
	@Override
	public void onViewAllButtonClick(View v) {
		super.onViewAllButtonClick(v);
		HistoryFragment fm = MainActivity.getOrCreateFrament(getActivity(), HistoryFragment.class);
		MainActivity.setContentFragment(getActivity(), fm);
	}
	
	@Override
	public void setData(List<ChallengeInfo> ls) {
		// Marks each item in place before the superclass gets the list; an empty list passes
		// through unchanged.
		Iterator<ChallengeInfo> i = ls.iterator();
		while (i.hasNext()) {
			ChallengeInfo info = i.next();
			info.isResultUnviewd = true;
		}
		super.setData(ls);
	}
	@Override
	public void setData(ChallengeInfo[] array) {
		// Same marking for the array form; a null array fails at array.length.
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			ChallengeInfo info =array[i];
			info.isResultUnviewd = true;
		}
		super.setData(array);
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
		// The adapter may not exist yet if createAdapter has not been called, hence the null
		// check.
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
