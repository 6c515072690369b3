/*
 * Opens the profile screen for the competition user it was built with, passing that user's uid; a
 * null user makes the click do nothing.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.data.CompetitionUserInfo;

final class ProfileClickListener implements View.OnClickListener {
    final CompetitionFragment fragment;
    private final CompetitionUserInfo user;

    ProfileClickListener(CompetitionFragment fragment, CompetitionUserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        if (user != null) {
            Intent intent = new Intent();
            intent.putExtra("uid", user.uid);
            intent.setClass(fragment.getActivity(), ProfileCenterActivity.class);
            // Started from the activity, not the fragment, so the result for request code 101 is
            // delivered to the activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, 101);
        }
    }
}
