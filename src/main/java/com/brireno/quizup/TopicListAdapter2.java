/*
 * Adapter that shows topics as rows, each with the topic's name and a badge for new or updated
 * topics. setTopics replaces the whole list and refreshes the view. getView reuses rows through a
 * TopicViewHolder stored as the row's tag.
 */
package com.brireno.quizup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;

import java.util.ArrayList;
import java.util.List;

final class TopicListAdapter2 extends BaseAdapter {
	final TopicCategoryDetailActivity activity;

	public TopicListAdapter2(TopicCategoryDetailActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	private List<Topic> topics = new ArrayList<Topic>();
	private Context context;

	/**
	 * The items are copied into the adapter's own list, so later changes to newTopics do not reach
	 * it; a null argument throws in addAll.
	 */
	public void setTopics(List newTopics) {
		topics.clear();
        topics.addAll(newTopics);
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id, so ids change when setTopics reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_topic, null);
			viewHolder = new TopicViewHolder(this);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.topic_page__table_row_name);
			viewHolder.badgeView = (TextView) convertView.findViewById(R.id.topic_page_table_row_new);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}

		Topic topic = topics.get(position);
		// PlayedTopic rows fill in their data from the context before they are shown.
		if (topic instanceof PlayedTopic) {
			((PlayedTopic) topic).fillData(context);
		}

		viewHolder.titleView.setText(topic.name);
		// isNew takes priority over updated, so a topic with both set to 1 shows the new-topic
		// badge. Otherwise the badge is hidden, which also clears a badge left on a reused row.
		if (topic.isNew == 1) {
			viewHolder.badgeView.setText("新主题");
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.badgeView.setBackgroundResource(R.drawable.topic_icon_new);
		} else if (topic.updated == 1) {
			viewHolder.badgeView.setText("更新");
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.badgeView.setBackgroundResource(R.drawable.topic_icon_update);
		} else {
			viewHolder.badgeView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
