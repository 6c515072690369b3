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
    // An empty path or a missing file leaves picUrl and the button image unchanged.
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(paramString);
      if (localFile.exists())
      {
        this.activity.picUrl = paramString;
        CreateQuestionActivity.LOG.debug("-----> mQuestionImgPath:" + this.activity.picUrl);
        // Cleared first because ImageView ignores setImageURI with the URI it already shows. This
        // way a new picture at the same path still reloads.
        this.activity.addPicButton.setImageURI(null);
        this.activity.addPicButton.setImageURI(Uri.parse(this.activity.picUrl));
      }
    }
  }
}
