/*
 * Click listener that dismisses its AchievementDialog; it is attached to the dialog's close view.
 */
package com.brireno.quizup.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AchievementDialog fragment;

    DismissClickListener(AchievementDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
