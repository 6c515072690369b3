/*
 * Lists ChallengeInfo records by handing the hall_item layout and the HallListItemViewHolder class
 * to the base list adapter.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.ChallengeInfo;

/**
 * Description: 大厅列表的Adapter
 * 
 */
public class HallListAdapter extends QuizUpBaseListAdapter<ChallengeInfo, HallListItemViewHolder>  {

	public HallListAdapter(Activity activity) {
		super(activity, R.layout.hall_item, HallListItemViewHolder.class);
	}
	
}
