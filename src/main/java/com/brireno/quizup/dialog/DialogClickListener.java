/*
 * TypedDialog calls this with the clicked view for each click it handles.
 */
package com.brireno.quizup.dialog;

import android.view.View;

public interface DialogClickListener
{
    public abstract void onDialogClick(View view);
}
