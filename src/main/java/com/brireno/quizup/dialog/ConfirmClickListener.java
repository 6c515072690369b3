/*
 * Callback for a confirm click, given the clicked view.
 */
package com.brireno.quizup.dialog;

import android.view.View;

public interface ConfirmClickListener
{
    public abstract void onRightComfirmClick(View view);
}
