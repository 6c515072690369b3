/*
 * Click listener that dismisses its ConfirmDialog; it is attached to the dialog's no button.
 */
package com.brireno.quizup.fragment;

import android.view.View;

final class ConfirmDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
