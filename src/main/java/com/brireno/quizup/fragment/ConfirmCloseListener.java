/*
 * Click listener that dismisses its ConfirmDialog; it is attached to the dialog's close image.
 */
package com.brireno.quizup.fragment;

import android.view.View;

final class ConfirmCloseListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmCloseListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
