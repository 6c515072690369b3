/*
 * Shows a newly picked picture as the magazine cover. It keeps the path in mCover's activity only
 * when it is non-empty and names an existing file.
 */
package com.brireno.quizup;

import android.net.Uri;
import android.text.TextUtils;

import com.brireno.quizup.ui.GetPictureDialog;

import java.io.File;

final class CreateMagazinePictureListener
  implements GetPictureDialog.OnPictureReadyListener
{
  final CreateMagazineActivity activity;
  
  CreateMagazinePictureListener(CreateMagazineActivity paramCreateMagazineActivity)
  {
    this.activity = paramCreateMagazineActivity;
  }
  
  public final void onPictureReady(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(paramString);
      if (localFile.exists())
      {
        this.activity.mQuestionImgPath = paramString;
        // Clearing the URI first makes ImageView reload, because setting a URI equal to the
        // current one is skipped.
        this.activity.mCover.setImageURI(null);
        this.activity.mCover.setImageURI(Uri.parse(this.activity.mQuestionImgPath));
      }
    }
  }
}
