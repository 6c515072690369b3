/*
 * Builds an explicit intent for TopicDetailActivity with the topic under the "topic" extra and
 * starts it from the context given at construction.
 */
package com.brireno.quizup.clickevent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.data.Topic;

/**
 * Opens the detail screen of the topic.
 */
public class TopicClick implements View.OnClickListener {

	private Context mContext;
	private Topic mTopic;

	public TopicClick(Context context, Topic topic) {
		mContext = context;
		mTopic = topic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, TopicDetailActivity.class);
		intent.putExtra("topic", mTopic);
		mContext.startActivity(intent);
	}
}
