/*
 * Topic category list adapter that pairs the topic_category_item layout with
 * TopicCategoryItemViewHolder on top of the shared base list adapter.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.TopicCategory;

public class TopicCategoryListAdapter extends QuizUpBaseListAdapter<TopicCategory,TopicCategoryItemViewHolder> {

	
	public TopicCategoryListAdapter(Activity activity) {
		super(activity, R.layout.topic_category_item, TopicCategoryItemViewHolder.class);
	}

}
