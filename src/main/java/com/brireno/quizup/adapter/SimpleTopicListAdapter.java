/*
 * Lists SimpleTopic rows with the create_question_topic_item layout, binding each through
 * SimpleTopicViewHolder. It also carries cameFrom and a category array, which the holders read to
 * decide where a tap leads and which category name to report.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.TopicCategory;

public class SimpleTopicListAdapter extends QuizUpBaseListAdapter<SimpleTopic, SimpleTopicViewHolder> {

	/**
	 * Starts as an empty string so the holder's equals checks on it have a value even if
	 * setCameFrom is never called.
	 */
	public String cameFrom = "";
	public TopicCategory[] mTopicCategory;

	public void setCameFrom(String cameFrom) {
		this.cameFrom = cameFrom;
	}

	public TopicCategory[] getmTopicCategory() {
		return mTopicCategory;
	}

	public void setmTopicCategory(TopicCategory[] mTopicCategory) {
		this.mTopicCategory = mTopicCategory;
	}

	public SimpleTopicListAdapter(Activity activity) {
		super(activity, R.layout.create_question_topic_item, SimpleTopicViewHolder.class);
	}

}
