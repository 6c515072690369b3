/*
 * Runs after each edit of mEditText. It picks a cursor position, deletes characters before it
 * while calculateLength is over the limit, and writes the trimmed text back.
 */
package com.brireno.quizup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Trims text typed into mEditText so its weighted length stays within
 * CreateMagazineDetailActivity.MAX_COUNT.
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
    this.selectionStart = this.activity.mEditText.getSelectionStart();
    this.selectionEnd = this.activity.mEditText.getSelectionEnd();
    // With the cursor at index 0 there is nothing before it to delete, so over-long text is
    // trimmed from its end instead.
    if ((this.selectionStart <= 0) && (this.activity.calculateLength(paramEditable.toString()) > CreateMagazineDetailActivity.MAX_COUNT))
    {
      this.selectionStart = paramEditable.length();
      this.selectionEnd = paramEditable.length();
    }
    // mTextWatcher is detached while the deletions and setText run, so they do not re-enter the
    // watcher, and it is attached again at the end.
    this.activity.mEditText.removeTextChangedListener(this.activity.mTextWatcher);
    // Remove characters before the cursor until the text fits the allowed length
    while (this.activity.calculateLength(paramEditable.toString()) > CreateMagazineDetailActivity.MAX_COUNT)
    {
      // Each pass removes the character just before the cursor, then moves both ends back one.
      // With the cursor at 5, a pass deletes index 4 and leaves the cursor at 4.
      paramEditable.delete(this.selectionStart - 1, this.selectionEnd);
      this.selectionStart = (this.selectionStart - 1);
      this.selectionEnd = (this.selectionEnd - 1);
    }
    this.activity.mEditText.setText(paramEditable);
    // The cursor goes back to where trimming stopped, not to the end of the text.
    this.activity.mEditText.setSelection(this.selectionStart);
    this.activity.mEditText.addTextChangedListener(this.activity.mTextWatcher);
  }
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
