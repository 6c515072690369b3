/*
 * Shows a picked picture on the question image, logging the incoming path and the stored one. Only
 * an existing file updates mQuestionImgPath, which the activity holds as the question's image.
 */
package com.brireno.quizup;

import android.net.Uri;
import android.text.TextUtils;

import com.brireno.quizup.ui.GetPictureDialog;

import java.io.File;

final class CreateQuestionPictureListener
  implements GetPictureDialog.OnPictureReadyListener
{
  final CreateQuestionActivity activity;
  
  CreateQuestionPictureListener(CreateQuestionActivity paramCreateQuestionActivity)
  {
    this.activity = paramCreateQuestionActivity;
  }
  
  public final void onPictureReady(String paramString)
  {
    CreateQuestionActivity.LOG.debug("-----> picPath:" + paramString);
    // An empty path or a missing file leaves mQuestionImgPath and the image unchanged.
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(paramString);
      if (localFile.exists())
      {
        this.activity.mQuestionImgPath = paramString;
        CreateQuestionActivity.LOG.debug("-----> mQuestionImgPath:" + this.activity.mQuestionImgPath);
        // Setting null first forces a reload. Without it, ImageView would ignore a URI equal to
        // the current one, so a replaced file at the same path would not appear.
        this.activity.questionIV.setImageURI(null);
        this.activity.questionIV.setImageURI(Uri.parse(this.activity.mQuestionImgPath));
      }
    }
  }
}
