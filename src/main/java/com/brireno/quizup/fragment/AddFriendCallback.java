/*
 * Handles a successful add-friend request from one user row. It hides the tapped button, shows the
 * server message as a long toast, adds the user to the fragment's in-memory friends list and asks
 * the session to fetch the friend list again.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

final class AddFriendCallback extends SimpleRequestCallback
{

    AddFriendCallback(UserSearchFragment usersearchfragment, Context context, TextView textview, UserInfo userinfo)
    {
        super(context);
        fragment = usersearchfragment;
        addButton = textview;
        user = userinfo;
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        Response response = (Response)obj;
        // Hides the button and shows the server's message as a long toast.
        addButton.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), response.message, Toast.LENGTH_LONG).show();
        // Updates the fragment's own list at once, so later renders see this user as a friend
        // before the session fetch below completes.
        fragment.friends.add(user);
        UserSession.fetchFriendList((QuizUpBaseActivity)fragment.getActivity());
    }

    final UserSearchFragment fragment;
    private final TextView addButton;
    private final UserInfo user;
}
