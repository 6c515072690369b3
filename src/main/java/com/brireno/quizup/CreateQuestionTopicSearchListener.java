package com.brireno.quizup;

import android.text.TextUtils;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.ui.SearchBar$OnSearchKeywordChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CreateQuestionTopicSearchListener implements
		SearchBar$OnSearchKeywordChangeListener {
	final CreateQuestionTopicActivity activity;
	
	CreateQuestionTopicSearchListener(CreateQuestionTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterSearchKeywordChanged(String keyword) {
        activity.simpleTopics.clear();
        if(activity.topics!=null){
        	for (Topic topic : activity.topics) {
                if (!TextUtils.isEmpty(topic.name) && topic.name.toLowerCase().contains(keyword.toLowerCase())) {
                    SimpleTopic simpleTopic = new SimpleTopic();
                    simpleTopic.cid = topic.cid;
                    simpleTopic.tid = topic.tid;
                    simpleTopic.name = topic.name;
                    simpleTopic.iconUrl = UserSession.getTopicCategory(activity,topic.cid).iconUrl;
                    activity.simpleTopics.add(simpleTopic);
                    CreateQuestionTopicActivity.notifyTopicAdded(activity);
                }
            }
            activity.topicListAdapter.setData(activity.simpleTopics);
            activity.topicListAdapter.notifyDataSetChanged();
            activity.searchBar.requestFocus();
        }
	}

    @Override
    public void onSearchKeywordCleaned() {
        activity.simpleTopics.clear();
        activity.topicListAdapter.setmTopicCategory(activity.topicCategories);
        List<SimpleTopic> categoryTopics = new ArrayList<SimpleTopic>();
        List<TopicCategory> topicCategoryLinkedList;
        if(activity.topicCategories!=null&&activity.topicCategories.length > 0) {
        	topicCategoryLinkedList = Arrays.asList(activity.topicCategories);
        } else {
        	topicCategoryLinkedList = UserSession.loadTopicCategories(activity);
        }
		
        if(topicCategoryLinkedList!=null&&topicCategoryLinkedList.size() > 0) {
        	for (TopicCategory topicCategory : topicCategoryLinkedList) {
                SimpleTopic simpleTopic = new SimpleTopic();
                simpleTopic.cid = topicCategory.cid;
                simpleTopic.name = topicCategory.name;
                simpleTopic.iconUrl = topicCategory.iconUrl;
                categoryTopics.add(simpleTopic);
            }
        }
        activity.topicListAdapter.setData(categoryTopics);
        activity.topicListAdapter.notifyDataSetChanged();
    }
}
