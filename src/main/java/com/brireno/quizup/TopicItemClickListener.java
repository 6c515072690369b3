/*
 * Handles a tap on a topic in TopicCategoryDetailActivity's grid. When canGotoTopicDetail is set,
 * it opens TopicDetailActivity for the topic. Otherwise it returns the topic to the caller as a
 * result and closes the screen. Items that are not Topic objects are ignored.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brireno.quizup.data.Topic;

class TopicItemClickListener implements AdapterView.OnItemClickListener {

	TopicItemClickListener(TopicCategoryDetailActivity topiccategorydetailactivity) {
		this.activity = topiccategorydetailactivity;
	}
	
	final TopicCategoryDetailActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		Object obj = ((AdapterView<? extends Adapter>) adapterview).getAdapter().getItem(i);
        if (obj instanceof Topic) {
        	if(activity.canGotoTopicDetail){
	            Topic topic = (Topic)obj;
	            activity.LOG.info("------>gridview   onItemClick()   topic.name:" + topic.name);
	            Intent intent = new Intent(activity, TopicDetailActivity.class);
	            intent.putExtra("topic", topic);
	            activity.startActivity(intent);
        	}else {
        		Topic topic = (Topic)obj;
        		// The activity's own starting intent is reused as the result, with the topic added
        		// under "topic", so any extras it was started with go back to the caller too.
        		Intent intent = activity.getIntent();
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("topic", topic);
	            intent.putExtras(bundle);
	            activity.setResult(Activity.RESULT_OK, intent);
	            activity.finish();
        	}
        }
	}


}
