/*
 * Click listener that dismisses the challenge invite dialog it holds; it is attached to that
 * dialog's close image.
 */
package com.brireno.quizup.fragment;

import android.view.View;

final class ChallengeDismissListener implements View.OnClickListener {
    final ChallengeInviteDialog dialog;

    ChallengeDismissListener(ChallengeInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
