package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.QuestionInfo;

import java.util.Arrays;

/**
 * Adds fetched not-audited questions to the activity's list and records the last question's qid in
 * lastQids slot 2.
 */
final class ContributionNotAuditCallback
  extends SimpleRequestCallback
{
  final ContributionNewActivity activity;
  
  ContributionNotAuditCallback(ContributionNewActivity paramContributionNewActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramContributionNewActivity;
  }
  
  public final void afterResponseEnd()
  {
    super.afterResponseEnd();
    // The activity hook called on error also runs here, then access$4400, which all three list
    // callbacks share.
    ContributionNewActivity.access$4600(this.activity);
    ContributionNewActivity.access$4400(this.activity);
  }
  
  public final void onRequestError(int paramInt, String paramString)
  {
    super.onRequestError(paramInt, paramString);
    ContributionNewActivity.access$4600(this.activity);
  }
  
  public final void onResponseSucceed(Object paramObject)
  {
    Response localResponse = (Response)paramObject;
    // A null or empty array changes nothing here, not even the loading view.
    if ((localResponse.data != null) && (((QuestionInfo[])localResponse.data).length > 0))
    {
      this.activity.lastQids[2] = ((QuestionInfo[])localResponse.data)[(((QuestionInfo[])localResponse.data).length - 1)].qid;
      this.activity.questionData.questionInfoNotAudit.addAll(Arrays.asList((QuestionInfo[])localResponse.data));
      this.activity.hideLoading();
    }
  }
}
