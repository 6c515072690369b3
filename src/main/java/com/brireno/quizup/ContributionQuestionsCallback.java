/*
 * Appends a page of contributed questions to ContributionNewActivity. A non-empty QuestionInfo
 * array has its last qid saved in lastQid[0] and all its items added to mData.questionInfoAll
 * before refreshData runs. Errors clear isAllLoading, and the end of every response clears it too
 * and calls refreshComplete.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

final class ContributionQuestionsCallback extends SimpleRequestCallback {

	ContributionQuestionsCallback(ContributionNewActivity contributionnewactivity, Context context)
    {
		super(context);
        activity = contributionnewactivity;
    }

	@Override
	public void onResponseSucceed(Object result) {
       	 Response response = (Response)result;
            // A null or empty array leaves lastQid and the list unchanged and skips refreshData.
            if(response.data != null && ((QuestionInfo[])response.data).length > 0)
            {
                // The last item's qid is kept; for items with qids 7, 9 and 12, lastQid[0] becomes
                // 12.
                activity.lastQid[0] = ((QuestionInfo[])response.data)[((QuestionInfo[])response.data).length - 1].qid;
                // mData must already exist.
                activity.mData.questionInfoAll.addAll(Arrays.asList((QuestionInfo[])response.data));
                activity.refreshData();
            }
		
	}

	@Override
	public void onRequestError(int status, String responseData) {
        super.onRequestError(status, responseData);
        activity.isAllLoading = false;
    
	}

	@Override
	public void afterResponseEnd() {
        super.afterResponseEnd();
        activity.isAllLoading = false;
        // The list stops refreshing after every response, success or not.
        activity.refreshComplete();
    }
	
    final ContributionNewActivity activity;
}
