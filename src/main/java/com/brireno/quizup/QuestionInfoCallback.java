/*
 * Handles a successful question-info request by casting the result to Response<QuestionInfo>,
 * logging its raw and data JSON, and scheduling QuestionInfoBinder to fill the form.
 */
package com.brireno.quizup;

import android.content.Context;
import android.util.Log;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

final class QuestionInfoCallback extends SimpleRequestCallback {
	final CreateQuestionActivity activity;
	
	QuestionInfoCallback(CreateQuestionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public final void onResponseSucceed(Object result) {
        Response<QuestionInfo> response = (Response<QuestionInfo>) result;
        CreateQuestionActivity.LOG.debug("" + response.rawJson);
        if (response.data != null) {
           	QuestionInfo quesitonInfo = response.data;
           	Log.d("quesitonInfo", response.dataJson);
           	// The binder is posted on the activity's handler with a 10 ms delay, so the views are
           	// set on that handler's thread. A response with null data changes nothing.
           	activity.handler.postDelayed(new QuestionInfoBinder(this, quesitonInfo), 10);
        }
	}
}
