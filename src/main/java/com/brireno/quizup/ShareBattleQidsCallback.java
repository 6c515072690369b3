/*
 * Reads the "idStr" value from a share request's JSON data and passes it, with the share type
 * chosen earlier, to shareMedal.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareBattleQidsCallback
  extends SimpleRequestCallback
{
  final ContributionNewActivity activity;
  private final int shareType;
  
  ShareBattleQidsCallback(ContributionNewActivity paramContributionNewActivity, Context paramContext, int paramInt)
  {
    super(paramContext);
    this.activity = paramContributionNewActivity;
    this.shareType = paramInt;
  }
  
  public final void onResponseSucceed(Object paramObject)
  {
    String str = ((Response)paramObject).dataJson;
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(str);
    }
    catch (JSONException localJSONException1)
    {
      localJSONException1.printStackTrace();
      // A parse failure is only printed, and shareMedal still runs with a null entry.
      localJSONObject = null;
    }
    // This is a one-element array holding idStr. It stays null if the key is absent or the JSON is
    // bad.
    String[] idStrs = new String[1];
    if (localJSONObject != null)
    {
      try
      {
        idStrs[0] = localJSONObject.getString("idStr");
      }
      catch (JSONException localJSONException2)
      {
        localJSONException2.printStackTrace();
      }
    }
    this.activity.LOG.debug("------>shareBattleQids data:" + str);
    this.activity.LOG.debug("------>shareBattleQids idStr:" + idStrs[0]);
    this.activity.shareMedal(this.shareType, idStrs);
  }
}
