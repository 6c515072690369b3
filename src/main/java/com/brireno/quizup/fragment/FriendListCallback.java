/*
 * Receives another user's friend list, requested for tab type 2 when userId is non-zero. It keeps
 * the list in allUsers for local keyword filtering and draws it into the friends layout.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.UserInfo;

import java.util.Arrays;

final class FriendListCallback extends SimpleRequestCallback
{

    @Override
    public final void onResponseSucceed(Object obj)
    {
        Response response = (Response)obj;
        // Null or empty data changes nothing, so the rows already drawn stay visible.
        if(response.data != null  && ((UserInfo[])response.data).length > 0)
        {
            fragment.allUsers = Arrays.asList((UserInfo[])response.data);
            fragment.renderUsers(fragment.allUsers, fragment.friendsLayout);
        }
    }

    final UserSearchFragment fragment;

    FriendListCallback(UserSearchFragment usersearchfragment, Context context)
    {
        super(context);
        fragment = usersearchfragment;
    }
}
