package com.brireno.quizup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Trims text typed into editText so its weighted length stays within
 * CreateMagazineDetailActivity.maxLength.
 */
final class LengthLimitTextWatcher
  implements TextWatcher
{
  final CreateMagazineDetailActivity activity;
  private int selectionEnd;
  private int selectionStart;
  
  LengthLimitTextWatcher(CreateMagazineDetailActivity paramCreateMagazineDetailActivity)
  {
    this.activity = paramCreateMagazineDetailActivity;
  }
  
  public final void afterTextChanged(Editable paramEditable)
  {
    this.selectionStart = this.activity.editText.getSelectionStart();
    this.selectionEnd = this.activity.editText.getSelectionEnd();
    // Detached while editing, so the deletes and setText below don't call afterTextChanged again.
    this.activity.editText.removeTextChangedListener(this.activity.textWatcher);
    // Remove characters before the cursor until the text fits the allowed length
    while (CreateMagazineDetailActivity.getWeightedLength(paramEditable.toString()) > CreateMagazineDetailActivity.maxLength)
    {
      // With the cursor at 12, this removes the character at 11 and moves the cursor to 11.
      paramEditable.delete(this.selectionStart - 1, this.selectionEnd);
      this.selectionStart = (this.selectionStart - 1);
      this.selectionEnd = (this.selectionEnd - 1);
    }
    this.activity.editText.setText(paramEditable);
    // Puts the cursor back at the trimmed position after setText.
    this.activity.editText.setSelection(this.selectionStart);
    this.activity.editText.addTextChangedListener(this.activity.textWatcher);
  }
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
