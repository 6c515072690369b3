/*
 * Copies the contribution screen's question counts from a response into the activity's data, then
 * refreshes the count display.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.ContributionQuestionCountInfo;

final class ContributionCountCallback extends SimpleRequestCallback {
	final ContributionNewActivity activity;

	ContributionCountCallback(ContributionNewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object result) {
		Response response = (Response) result;
		// If either the response data or mData is null, the counts stay as they were, but the
		// refresh below still runs.
		if (response.data != null && activity.mData != null) {
			activity.mData.questionCountInfo = ((ContributionQuestionCountInfo) response.data);
		}
		activity.refreshQuestionCountContent();
	}
}
