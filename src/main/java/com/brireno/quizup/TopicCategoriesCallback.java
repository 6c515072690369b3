/*
 * Saves the categories from a successful request on CreateQuestionActivity.mTopicCategory.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.TopicCategory;

final class TopicCategoriesCallback extends SimpleRequestCallback {
	final CreateQuestionActivity activity;
	
	TopicCategoriesCallback(CreateQuestionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public final void onResponseSucceed(Object result) {
        Response<TopicCategory[]> response = (Response<TopicCategory[]>) result;
        CreateQuestionActivity.LOG.debug("" + response.rawJson);
        // A null or empty array keeps the previously stored categories instead of clearing them.
        if (response.data != null && response.data.length > 0) {
        	activity.mTopicCategory = response.data;
        }
	}
}
