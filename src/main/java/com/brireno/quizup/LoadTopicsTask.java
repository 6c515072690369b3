/*
 * Builds the activity's flat mAllTopic list off the main thread, and
 * CreateQuestionTopicSearchListener later filters that list.
 */
package com.brireno.quizup;

import android.os.AsyncTask;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;

import java.util.ArrayList;
import java.util.Arrays;

final class LoadTopicsTask extends AsyncTask<Void, Void, Void> {

	final CreateQuestionTopicActivity activity;
	
	LoadTopicsTask(CreateQuestionTopicActivity activity) {
		this.activity = activity;
	}

	@Override
    protected Void doInBackground(Void... params) {
		// With categories already in memory, their topic arrays are joined in category order,
		// skipping any null array. Otherwise all topics are read from UserSession.
		if(activity.mTopicCategory!=null){
			activity.mAllTopic = new ArrayList<Topic>();
	        for(TopicCategory topicCategory : activity.mTopicCategory){
	        	if(topicCategory.topicArray!=null){
	        		activity.mAllTopic.addAll(Arrays.asList(topicCategory.topicArray));
	        	}
	        }
		}else{
			activity.mAllTopic = UserSession.getAllTopics(activity);
		}
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Only the superclass runs here, so the UI is not refreshed when loading finishes.
        super.onPostExecute(aVoid);
    }
}
