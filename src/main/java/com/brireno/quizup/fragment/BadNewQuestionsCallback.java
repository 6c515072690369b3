/*
 * Receives one page of newest bad questions, appends it to the owner's cached list and records the
 * paging cursor. A null or empty page changes nothing, and the footer prompt is reset after every
 * response.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

final class BadNewQuestionsCallback extends SimpleRequestCallback
{
	final TopicQuestionFragment owner;

	BadNewQuestionsCallback(TopicQuestionFragment owner, Context context)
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
			owner.logger.info("-----> result  size:" + questionInfos.length);
			QuestionInfo questionInfo = questionInfos[-1 + questionInfos.length];
			owner.lastQids[2] = questionInfo.qid;
			// The next bad-newest request sends lastDownTime rather than a qid, so this timestamp
			// is what moves paging forward.
			owner.lastDownTime = questionInfo.lastDownTime;
			owner.badNewList.addAll(Arrays.asList(questionInfos));
			owner.onLoginSuccess();
		}
	}

	public final void afterResponseEnd()
	{
		super.afterResponseEnd();
		owner.footerText.setText("上拉查看更多");
	}
}
