/*
 * Accepts a challenge. It builds a Topic from the invite message and packs it with the rival uid,
 * the challenge id, play type 2 and a notify flag. It then starts LoadPlayInfoActivity with these
 * extras and dismisses the dialog.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.data.Topic;

final class StartPlayClickListener implements View.OnClickListener {
    final ChallengeInviteDialog dialog;

    StartPlayClickListener(ChallengeInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(dialog.getActivity(), LoadPlayInfoActivity.class);

        // Only tid, name and cid are copied from the message; the other Topic fields keep their
        // defaults.
        Topic topic = new Topic();
        topic.tid = dialog.message.tid;
        topic.name = dialog.message.tname;
        topic.cid = dialog.message.cid;

        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        bundle.putInt("challenge_rival_Uid", dialog.message.fid);
        bundle.putInt("playType", 2);
        bundle.putInt("challenge_Id", dialog.message.challengeId);
        bundle.putBoolean("challenge_requestNotify", true);

        intent.putExtras(bundle);
        // Launched through the fragment into its host activity; the dialog closes right after.
        dialog.startActivity(intent);

        dialog.dismiss();
    }
}
