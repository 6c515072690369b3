/*
 * Adapter for a list of played topics that inflates topic_item rows and binds each one through
 * TopicItemViewHolder.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayedTopic;

public class PlayedTopicListAdapter extends QuizUpBaseListAdapter<PlayedTopic, TopicItemViewHolder> {

	/**
	 * The layout and the holder class are passed to the base adapter, which builds each row from
	 * them.
	 */
	public PlayedTopicListAdapter(Activity context) {
		super(context, R.layout.topic_item, TopicItemViewHolder.class);
	}

}
