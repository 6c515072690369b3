/*
 * Handles the request that saves a new magazine. A loading fragment is shown before the request
 * and hidden after it ends. On success with data, it clears the picker's cached magazines and
 * returns the server's magazine to the caller. A null data field ends the request with no toast
 * and no result.
 */
package com.brireno.quizup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.dialog.MagazinePickerDialog;

import java.io.Serializable;

final class CreateMagazineSaveCallback
  extends SimpleRequestCallback
{
  final CreateMagazineActivity activity;
  
  CreateMagazineSaveCallback(CreateMagazineActivity paramCreateMagazineActivity, Context paramContext)
  {
    super(paramContext);
    this.activity = paramCreateMagazineActivity;
  }
  
  public final void afterResponseEnd()
  {
    super.afterResponseEnd();
    this.activity.hideLoadingFragment();
  }
  
  public final void beforeRequestStart()
  {
    super.beforeRequestStart();
    this.activity.showLoadingFragment();
  }
  
  public final void onResponseSucceed(Object paramObject)
  {
    Response localResponse = (Response)paramObject;
    if (localResponse.data != null)
    {
      Toast.makeText(this.activity, this.activity.getString(R.string.create_magazine_success), Toast.LENGTH_SHORT).show();
      MagazinePickerDialog.clearMagazines();
      Intent localIntent = this.activity.getIntent();
      Bundle localBundle = new Bundle();
      // The returned object rides back under "magazineInfo" in the activity's own intent, with
      // result code 107 so callers can tell it from an edit's 108.
      localBundle.putSerializable("magazineInfo", (Serializable)localResponse.data);
      localIntent.putExtras(localBundle);
      this.activity.setResult(107, localIntent);
      this.activity.finish();
    }
  }
}
