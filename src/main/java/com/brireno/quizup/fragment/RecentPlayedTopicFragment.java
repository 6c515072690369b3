/*
 * Lists recently played topics with the topic adapter on a blue background, using the item
 * layout's visible region as the toggle and its collapsable region as the expanding part. Its
 * view-all button opens a new instance that shows every loaded item and sets its title
 * automatically.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.PlayedTopicListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.data.PlayedTopic;

public class RecentPlayedTopicFragment extends ColorfulFragment<PlayedTopic> {


	private static Logger LOG = Logger.getLogger(RecentPlayedTopicFragment.class);
	
	/**
	 * Copied into mAutoSetTitle on each resume, before super.onResume, so the base class sees it;
	 * the view-all path sets it true on the new instance.
	 */
	public boolean isAutoSetTitle;
	
	public void setAutoSetTitle(boolean isAutoSetTitle) {
		this.isAutoSetTitle = isAutoSetTitle;
	}
	@Override
	public void onResponseSucceed(Response<PlayedTopic[]> result) {

	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.recent_played);
	}
	
	@Override
	public void onResume() {
		mAutoSetTitle = isAutoSetTitle;
		super.onResume();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onInitViews() {
		setTitle(R.string.recent_played);
		setBackgroundColor(R.color.bg_recent_played_blue);
	}

	@Override
	protected QuizUpBaseListAdapter<PlayedTopic, ?> createAdapter() {
		return new PlayedTopicListAdapter(getActivity());
	}

	@Override
	protected int getToggleButtonId() {
		return R.id.topic_item_visible_region;
	}

	@Override
	protected int getExpandableViewId() {
		return R.id.topic_item_collapsable_region;
	}
	
	@Override
	public void onViewAllButtonClick(View v) {
		RecentPlayedTopicFragment favoriteFragment = new RecentPlayedTopicFragment();
		favoriteFragment.isShowDivider = false;
		// Opens the full list only when more items are held than the visible limit; for example 8
		// items with a limit of 5 opens a fragment showing all 8, while 5 or fewer does nothing.
		if(mAllDataList != null && mAllDataList.size() >getMaxVisibleItemCount()){
			favoriteFragment.setMaxVisibleItemCount(mAllDataList.size());
			favoriteFragment.setData(mAllDataList);
			favoriteFragment.setAutoSetTitle(true);
			 MainActivity.setContentFragment(getActivity(), favoriteFragment);
		}
	}
}
