/*
 * List adapter for FriendsActivityInfo rows using the friends_activity_list_item layout. It keeps
 * the fragment that created it so that view holders can reach it through getFragment.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.FriendsActivityInfo;
import com.brireno.quizup.fragment.QuizUpBaseFragment;

public class FriendsActivityListAdapter extends QuizUpBaseListAdapter<FriendsActivityInfo, FriendsActivityViewHolder> {

	private QuizUpBaseFragment<?> mFragment = null;
	
	public FriendsActivityListAdapter(Activity activity, QuizUpBaseFragment<?> fragment) {
		super(activity, R.layout.friends_activity_list_item, FriendsActivityViewHolder.class);
		mFragment = fragment;
	}
	
	/**
	 * Returns the fragment given at construction. The field is never reassigned, so this stays the
	 * same fragment for the adapter's lifetime.
	 */
	public QuizUpBaseFragment<?> getFragment(){
		return mFragment;
	}

}
