package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

/**
 * Adds fetched online questions to the activity's online list and records the last question's qid
 * in lastQid slot 1.
 */
final class ContributionOnlineCallback
  extends SimpleRequestCallback
{
  final ContributionNewActivity activity;
  
  ContributionOnlineCallback(ContributionNewActivity paramContributionNewActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramContributionNewActivity;
  }
  
  public final void afterResponseEnd()
  {
    super.afterResponseEnd();
    // The loading flag cleared on error is also cleared here, then refreshComplete, which all three
    // list callbacks share.
    this.activity.isOnLineLoading = false;
    this.activity.refreshComplete();
  }
  
  public final void onRequestError(int paramInt, String paramString)
  {
    super.onRequestError(paramInt, paramString);
    this.activity.isOnLineLoading = false;
  }
  
  public final void onResponseSucceed(Object paramObject)
  {
    Response localResponse = (Response)paramObject;
    // A null or empty array changes nothing here, not even the shown list.
    if ((localResponse.data != null) && (((QuestionInfo[])localResponse.data).length > 0))
    {
      this.activity.lastQid[1] = ((QuestionInfo[])localResponse.data)[(((QuestionInfo[])localResponse.data).length - 1)].qid;
      this.activity.mData.questionInfoOnline.addAll(Arrays.asList((QuestionInfo[])localResponse.data));
      this.activity.refreshData();
    }
  }
}
