package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

/**
 * Appends a page of contributed questions.
 */
final class ContributionQuestionsCallback extends SimpleRequestCallback {

	ContributionQuestionsCallback(ContributionNewActivity contributionnewactivity, Context context)
    {
		super(context);
        activity = contributionnewactivity;
    }

	@Override
	public void onResponseSucceed(Object result) {
       	 Response response = (Response)result;
            // An empty or missing page appends nothing and leaves the loading view to the end
            // handlers.
            if(response.data != null && ((QuestionInfo[])(QuestionInfo[])response.data).length > 0)
            {
                // Records the qid of the last question in this page.
                activity.lastQids[0] = ((QuestionInfo[])response.data)[((QuestionInfo[])response.data).length - 1].qid;
                // questionData must already exist.
                activity.questionData.questionInfoAll.addAll(Arrays.asList((QuestionInfo[])response.data));
                final ContributionNewActivity questionInfoDataFragment = activity;
                questionInfoDataFragment.hideLoading();
            }
		
	}

	@Override
	public void onRequestError(int status, String responseData) {
        super.onRequestError(status, responseData);
        final ContributionNewActivity activity2 = activity;
        // Loading also ends on error.
        ContributionNewActivity.finishLoading(activity2);
    
	}

	@Override
	public void afterResponseEnd() {
        super.afterResponseEnd();
        ContributionNewActivity contributionnewactivity = activity;
        ContributionNewActivity.finishLoading(contributionnewactivity);
        contributionnewactivity = activity;
        // Tabs update after every response, success or not.
        ContributionNewActivity.updateTabs(contributionnewactivity);
    }
	
    final ContributionNewActivity activity;
}
