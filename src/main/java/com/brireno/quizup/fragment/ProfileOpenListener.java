/*
 * Opens the profile screen for the tapped row's user and passes that user's uid as an extra.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.data.UserInfo;

final class ProfileOpenListener
    implements android.view.View.OnClickListener
{

    ProfileOpenListener(UserSearchFragment usersearchfragment, UserInfo userinfo)
    {
        super();
        fragment = usersearchfragment;
        user = userinfo;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("uid", user.uid);
        intent.setClass(fragment.getActivity(), ProfileCenterActivity.class);
        // Because the activity starts it, the result for request code 101 is delivered to the
        // activity's onActivityResult and not to this fragment's.
        fragment.getActivity().startActivityForResult(intent, 101);
    }

    final UserSearchFragment fragment;
    private final UserInfo user;
}
