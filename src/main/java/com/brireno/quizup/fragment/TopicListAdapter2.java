/*
 * Feeds at most four topics into a grid of title cells for SquareFragment. Each cell view keeps a
 * TopicViewHolder in its tag for reuse. setTopics swaps the array and refreshes the grid.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;

class TopicListAdapter2 extends BaseAdapter {

	private Logger log = Logger.getLogger(TopicListAdapter2.class);
	private Context context;
	private Topic[] topics;
	/**
	 * -1 means no custom background; any other value is applied to each newly inflated cell.
	 */
	private int backgroundColor = -1;
	final SquareFragment fragment;

	public TopicListAdapter2(SquareFragment fragment2, Context context,
			Topic[] topics, int backgroundColor) {
		this.fragment = fragment2;
		this.context = context;
		this.topics = topics;
		this.backgroundColor = backgroundColor;
	}

	public final void setTopics(Topic[] topics) {
		this.topics = topics;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at four: 7 topics show 4, 2 show 2, and null shows 0.
		return topics != null ? (topics.length < 4 ? topics.length : 4) : 0;
	}

	@Override
	public Object getItem(int position) {
		return topics == null ? null : topics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TopicViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_topics_gridview_item, null);
			viewHolder = new TopicViewHolder(this);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.title_text);
			// The color is set only on new views; recycled views keep the color set when they were
			// inflated.
			if (backgroundColor != -1) {
				convertView.setBackgroundColor(backgroundColor);
			}
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();

		}

		Topic topic = topics[position];
		// PlayedTopic entries get fillData with the fragment's activity before the title is set.
		if (topic instanceof PlayedTopic) {
			((PlayedTopic) topic).fillData(fragment.getActivity());
		}

		viewHolder.nameView.setText(topic.name);

		return convertView;
	}
}
