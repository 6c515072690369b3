/*
 * Opens topic selection for the tapped row's user and hands the whole UserInfo to the next screen
 * under "user_info". renderUsers attaches it only when no topic is set.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.data.UserInfo;

final class SelectTopicClickListener
    implements android.view.View.OnClickListener
{

    SelectTopicClickListener(UserSearchFragment usersearchfragment, UserInfo userinfo)
    {
        super();
        fragment = usersearchfragment;
        user = userinfo;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), SelectTopicActivity.class);
        intent.putExtra("user_info", user);
        fragment.getActivity().startActivity(intent);
    }

    final UserSearchFragment fragment;
    private final UserInfo user;
}
