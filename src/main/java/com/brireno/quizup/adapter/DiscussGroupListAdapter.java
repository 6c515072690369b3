/*
 * Lists discussion groups for one topic and tracks selection through the isChecked flag on the
 * DiscussGroup objects themselves. getItemId reports each group's gid, or 0 when there is no item
 * at that position. resetCheckedStates clears every flag and redraws. getCheckedItemDatas returns
 * a new list of the flagged groups in list order, or an empty one when nothing is checked.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;

import java.util.ArrayList;
import java.util.List;

public class DiscussGroupListAdapter extends QuizUpBaseListAdapter<DiscussGroup,DiscussGroupViewHolder> {
	
	public Topic mCurrentToic;

	public DiscussGroupListAdapter(Activity activity, Topic topic) {
		super(activity,
				R.layout.discuss_subject_item,
				DiscussGroupViewHolder.class);
		this.mCurrentToic = topic;
	}
	
	@Override
	public long getItemId(int position) {
		DiscussGroup dg = getItem(position);
		return dg != null ? dg.gid : 0;
	}

	public void resetCheckedStates() {
		List<DiscussGroup> dataList = this.getData();
		if(dataList != null && dataList.size() > 0) {
			for (DiscussGroup dg : dataList) {
				dg.isChecked = false;
			}
		}
		this.notifyDataSetChanged();
	}

	public List<DiscussGroup> getCheckedItemDatas() {
		List<DiscussGroup> result = new ArrayList<DiscussGroup>();
		List<DiscussGroup> dataList = this.getData();
		if(dataList != null && dataList.size() > 0) {
			for (DiscussGroup dg : dataList) {
				if (dg.isChecked) {
					result.add(dg);
				}
			}
		}
		return result;
	}
}
