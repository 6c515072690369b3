/*
 * Filters the activity's topic list as the search keyword changes, and restores the category list
 * when the keyword is cleared. Both callbacks build SimpleTopic rows and hand them to
 * mCategoryListAdapter. Typing produces topic rows that carry a tid, while clearing produces
 * category rows without one. mAllTopic is filled by LoadTopicsTask, and until it is non-null,
 * typing only empties mSearchResultList and leaves the adapter untouched.
 */
package com.brireno.quizup;

import android.text.TextUtils;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.ui.SearchBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CreateQuestionTopicSearchListener implements
		SearchBar.OnSearchKeywordChangeListener {
	final CreateQuestionTopicActivity activity;
	
	CreateQuestionTopicSearchListener(CreateQuestionTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterSearchKeywordChanged(String keyword) {
        activity.mSearchResultList.clear();
        if(activity.mAllTopic!=null){
        	for (Topic topic : activity.mAllTopic) {
                // The match is a case-insensitive substring test, and topics with empty names
                // never match. For example, keyword "Art" matches "Modern art", and an empty
                // keyword matches every named topic.
                if (!TextUtils.isEmpty(topic.name) && topic.name.toLowerCase().contains(keyword.toLowerCase())) {
                    SimpleTopic simpleTopic = new SimpleTopic();
                    simpleTopic.cid = topic.cid;
                    simpleTopic.tid = topic.tid;
                    simpleTopic.name = topic.name;
                    // The icon comes from the topic's category, looked up by cid in UserSession,
                    // because topics carry no icon of their own.
                    simpleTopic.iconUrl = UserSession.getTopicCategory(activity,topic.cid).iconUrl;
                    activity.mSearchResultList.add(simpleTopic);
                    // isTopic turns true once any topic matches, and nothing in this listener
                    // resets it.
                    activity.isTopic = true;
                }
            }
            activity.mCategoryListAdapter.setData(activity.mSearchResultList);
            activity.mCategoryListAdapter.notifyDataSetChanged();
            activity.mSearchBar.requestFocus();
        }
	}

    @Override
    public void onSearchKeywordCleaned() {
        activity.mSearchResultList.clear();
        activity.mCategoryListAdapter.setmTopicCategory(activity.mTopicCategory);
        List<SimpleTopic> categoryTopics = new ArrayList<SimpleTopic>();
        List<TopicCategory> topicCategoryLinkedList;
        // Prefer the in-memory mTopicCategory array, and fall back to the categories stored in
        // UserSession when it is null or empty.
        if(activity.mTopicCategory!=null&&activity.mTopicCategory.length > 0) {
        	topicCategoryLinkedList = Arrays.asList(activity.mTopicCategory);
        } else {
        	topicCategoryLinkedList = UserSession.loadTopicCategories(activity);
        }
		
        // If neither source has categories, the adapter receives an empty list, which blanks the
        // view.
        if(topicCategoryLinkedList!=null&&topicCategoryLinkedList.size() > 0) {
        	for (TopicCategory topicCategory : topicCategoryLinkedList) {
                SimpleTopic simpleTopic = new SimpleTopic();
                simpleTopic.cid = topicCategory.cid;
                simpleTopic.name = topicCategory.name;
                simpleTopic.iconUrl = topicCategory.iconUrl;
                categoryTopics.add(simpleTopic);
            }
        }
        activity.mCategoryListAdapter.setData(categoryTopics);
        activity.mCategoryListAdapter.notifyDataSetChanged();
    }
}
