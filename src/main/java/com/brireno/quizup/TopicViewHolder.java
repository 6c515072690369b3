/*
 * Holds a topic row's title and badge views so TopicListAdapter2 can reuse them without finding
 * them again.
 */
package com.brireno.quizup;

import android.widget.TextView;

final class TopicViewHolder {
	final TopicListAdapter2 adapter;

	TopicViewHolder(TopicListAdapter2 adapter) {
		this.adapter = adapter;
	}

	public TextView titleView;
	public TextView badgeView;
}
