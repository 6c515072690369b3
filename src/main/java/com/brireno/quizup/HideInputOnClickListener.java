package com.brireno.quizup;

import android.view.View;

import com.brireno.ui.DialogUtils;

/**
 * Hides the soft keyboard through mRootView whenever the attached view is clicked.
 */
final class HideInputOnClickListener
  implements View.OnClickListener
{
  final CreateQuestionActivity activity;
  
  HideInputOnClickListener(CreateQuestionActivity paramCreateQuestionActivity)
  {
    this.activity = paramCreateQuestionActivity;
  }
  
  public final void onClick(View paramView)
  {
    DialogUtils.hideInputMethod(this.activity.mRootView, this.activity);
  }
}
