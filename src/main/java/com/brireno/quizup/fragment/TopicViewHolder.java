/*
 * Holds the title view of one topic cell, so getView can skip findViewById on recycled cells.
 */
package com.brireno.quizup.fragment;

import android.widget.TextView;

final class TopicViewHolder {

	public TextView nameView;
	final TopicListAdapter2 adapter;

	TopicViewHolder(TopicListAdapter2 topicListAdapter2) {
		this.adapter = topicListAdapter2;
	}
}
