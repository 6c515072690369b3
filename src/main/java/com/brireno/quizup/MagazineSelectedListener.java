/*
 * Links a magazine picker dialog to CreateQuestionActivity. Picking a magazine fills the
 * question's magazine label and the activity's mid field.
 */
package com.brireno.quizup;

import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.dialog.MagazinePickerDialog;
import com.brireno.quizup.dialog.MagazineSelectListener;

final class MagazineSelectedListener
  implements MagazineSelectListener
{
  final CreateQuestionActivity activity;
  /**
   * This is the dialog this listener closes, so each picker needs its own listener.
   */
  private final MagazinePickerDialog dialog;
  
  MagazineSelectedListener(CreateQuestionActivity paramCreateQuestionActivity, MagazinePickerDialog paramMagazinePickerDialog)
  {
    this.activity = paramCreateQuestionActivity;
    this.dialog = paramMagazinePickerDialog;
  }
  
  /**
   * Closes the picker first, then shows the chosen magazine's title and stores its mid.
   */
  public final void onMagazineSelected(MagazineInfo paramMagazineInfo)
  {
    this.dialog.dismiss();
    this.activity.createMagzineTextView.setText(paramMagazineInfo.title);
    this.activity.mid = paramMagazineInfo.mid;
  }
}
