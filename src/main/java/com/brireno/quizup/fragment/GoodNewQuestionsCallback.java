/*
 * Receives one page of newest good questions, caches it on the owner and advances the time cursor.
 * The footer prompt is reset after the response ends.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

final class GoodNewQuestionsCallback extends SimpleRequestCallback
{
	final TopicQuestionFragment owner;

	GoodNewQuestionsCallback(TopicQuestionFragment owner, Context context)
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
			owner.lastQids[0] = questionInfo.qid;
			// lastUpTime is the cursor the next good-newest request sends. The onLoginSuccess call
			// below then rebinds the adapter, because the list is now non-empty instead of empty.
			owner.lastUpTime = questionInfo.lastUpTime;
			owner.goodNewList.addAll(Arrays.asList(questionInfos));
			owner.onLoginSuccess();
		}
	}

	public final void afterResponseEnd()
	{
		super.afterResponseEnd();
		owner.footerText.setText("上拉查看更多");
	}
}
