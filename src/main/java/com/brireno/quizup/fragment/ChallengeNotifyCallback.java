/*
 * Request callback for the challenge-notify call sent on reject. Only the success hook is
 * overridden, and it does nothing; all other handling is SimpleRequestCallback's own.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;

final class ChallengeNotifyCallback extends SimpleRequestCallback {
    final ChallengeInviteDialog dialog;

    ChallengeNotifyCallback(ChallengeInviteDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final void onResponseSucceed(Object data) {
    }
}
