/*
 * Receives one page of the topic's newest questions and appends it to the owner's newest list. It
 * stores the last qid, which the next request sends as its starting point, and resets the footer
 * prompt when the request ends.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

final class NewQuestionsCallback extends SimpleRequestCallback
{
	final TopicQuestionFragment owner;

	NewQuestionsCallback(TopicQuestionFragment owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	public final void onResponseSucceed(Object result)
	{
		Response response = (Response)result;
		QuestionInfo questionInfos[] = (QuestionInfo[])response.data;
		if(questionInfos != null && questionInfos.length > 0)
		{
			owner.logger.info("----->requestGoodListNewQuestion result  size:" + questionInfos.length);
			QuestionInfo questionInfo = questionInfos[-1 + questionInfos.length];
			owner.lastQids[4] = questionInfo.qid;
			owner.newList.addAll(Arrays.asList(questionInfos));
			// The list is now non-empty, so this call shows it instead of requesting again.
			owner.onLoginSuccess();
		}
	}

	public final void afterResponseEnd()
	{
		super.afterResponseEnd();
		owner.footerText.setText("上拉查看更多");
	}
}
