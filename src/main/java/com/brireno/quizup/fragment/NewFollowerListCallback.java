/*
 * Handles the new-follower list requested for tab type 0. A non-empty list replaces allUsers and
 * is rendered. An empty or missing one only reveals the entry that leads to friends in the app.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.UserInfo;

import java.util.Arrays;

final class NewFollowerListCallback extends SimpleRequestCallback
{

    @Override
    public final void onResponseSucceed(Object obj)
    {
        Response response = (Response)obj;
        if(response.data != null  && ((UserInfo[])response.data).length > 0)
        {
            // Stored so that the keyword listener can filter these users locally.
            fragment.allUsers = Arrays.asList((UserInfo[])response.data);
            fragment.renderUsers(fragment.allUsers, fragment.friendsLayout);
            return;
        } else
        {
            // With no new followers, the friends-at-app entry is shown. Existing
            // rows are left untouched.
            fragment.friendsAtAppEntry.setVisibility(View.VISIBLE);
            return;
        }
    }

    final UserSearchFragment fragment;

    NewFollowerListCallback(UserSearchFragment usersearchfragment, Context context)
    {
        super(context);
        fragment = usersearchfragment;
    }
}
