/*
 * Starts a challenge against the tapped row's user. renderUsers attaches it only when the fragment
 * has a topic, and that topic travels with the intent.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.data.UserInfo;

final class ChallengeClickListener
    implements android.view.View.OnClickListener
{

    ChallengeClickListener(UserSearchFragment usersearchfragment, UserInfo userinfo)
    {
        super();
        fragment = usersearchfragment;
        user = userinfo;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), LoadPlayInfoActivity.class);
        intent.putExtra("topic", fragment.topic);
        intent.putExtra("challenge_rival_Uid", user.uid);
        // playType is fixed at 1 for every challenge started from this list.
        intent.putExtra("playType", 1);
        fragment.getActivity().startActivity(intent);
    }

    final UserSearchFragment fragment;
    private final UserInfo user;
}
