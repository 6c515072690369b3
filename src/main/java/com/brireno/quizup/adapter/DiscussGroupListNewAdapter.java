/*
 * Lists discussion groups for one topic with the discuss_group_list_item_layout rows, using each
 * group's gid as the item id. onDiscussItemClick and onDiscussItemMoreClick pass the group and
 * position unchanged to the listener given at construction.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;

public class DiscussGroupListNewAdapter extends QuizUpBaseListAdapter<DiscussGroup,DiscussGroupNewViewHolder> {

	public Topic mCurrentToic;
	private DiscussGroupAdapterClickListener mListener;

	public DiscussGroupListNewAdapter(Activity activity, Topic topic,DiscussGroupAdapterClickListener listener) {
		super(activity, R.layout.discuss_group_list_item_layout, DiscussGroupNewViewHolder.class);
		this.mCurrentToic = topic;
		this.mListener = listener;
	}

	@Override
	public long getItemId(int position) {
		DiscussGroup dg = getItem(position);
		return dg != null ? dg.gid : 0;
	}

	/**
	 * The listener is used without a null check, so one must be supplied to the constructor.
	 */
	public void onDiscussItemClick(DiscussGroup data, int position){
		mListener.onDiscussItemClick(data,position);
	}

	public void onDiscussItemMoreClick(DiscussGroup data, int position){
		mListener.onDiscussItemMoreClick(data,position);
	}

	public interface DiscussGroupAdapterClickListener {
		public void onDiscussItemClick(DiscussGroup data, int position);
		public void onDiscussItemMoreClick(DiscussGroup data, int position);
	}

}
