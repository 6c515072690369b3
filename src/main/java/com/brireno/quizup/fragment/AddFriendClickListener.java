/*
 * Click handler for a row's add-friend button: sends the friend-add request with the user's uid as
 * fid and hands the reply to AddFriendCallback.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.UserInfo;

final class AddFriendClickListener
    implements android.view.View.OnClickListener
{

    AddFriendClickListener(UserSearchFragment usersearchfragment, UserInfo userinfo)
    {
        super();
        fragment = usersearchfragment;
        user = userinfo;
    }

    @Override
    public final void onClick(View view)
    {
        // A null user makes the click do nothing.
        if(user != null)
        {
            TokenRequest req = new TokenRequest(fragment.getActivity(),
                    "/dada/friend/add");
            req.addBizParam("fid", user.uid);
            // The clicked view is passed on as the TextView that the callback hides, so this
            // listener belongs only on a TextView.
            fragment.doRequestWithCallback(req, Void.class, new AddFriendCallback(fragment, fragment.getActivity(), (TextView)view, user));
            return;
        }
    }

    final UserSearchFragment fragment;
    private final UserInfo user;
}
