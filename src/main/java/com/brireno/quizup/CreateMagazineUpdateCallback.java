/*
 * Handles the request that edits an existing magazine, wrapped in the same show and hide of the
 * loading fragment. Unlike the save callback, success needs no response data. It sends back the
 * activity's own mMagazineInfo under "magazineInfo" with result code 108.
 */
package com.brireno.quizup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.dialog.MagazinePickerDialog;

final class CreateMagazineUpdateCallback
  extends SimpleRequestCallback
{
  final CreateMagazineActivity activity;
  
  CreateMagazineUpdateCallback(CreateMagazineActivity paramCreateMagazineActivity, Context paramContext)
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
    Toast.makeText(this.activity, this.activity.getString(R.string.edit_magazine_success), 0).show();
    // The picker's cached magazines are cleared so the next picker shows the edited values.
    MagazinePickerDialog.clearMagazines();
    UserSession.addMagazines(this.activity, -1);
    Intent localIntent = this.activity.getIntent();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("magazineInfo", this.activity.mMagazineInfo);
    localIntent.putExtras(localBundle);
    this.activity.setResult(108, localIntent);
    this.activity.finish();
  }
}
