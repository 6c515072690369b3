/*
 * Rejects a challenge. It sends a notify request carrying the challenge id and type 2 through the
 * activity, with the dialog's notifyCallback, then dismisses the dialog.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.app.TokenRequest;

final class ChallengeNotifyClickListener implements View.OnClickListener {
    final ChallengeInviteDialog dialog;
    private final QuizUpBaseActivity activity;

    ChallengeNotifyClickListener(ChallengeInviteDialog dialog, QuizUpBaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TokenRequest request = new TokenRequest(dialog.getActivity(), "/dada/challenge/notify");
        request.addBizParam("challengeId", dialog.message.challengeId);
        request.addBizParam("type", 2);

        // The dialog is dismissed right after the request is handed off, without waiting for its
        // result.
        activity.requestWithCallback(request, void.class, dialog.notifyCallback);
        dialog.dismiss();
    }
}
