/*
 * Request callback for the friend-list fetch. On success it casts the response data to a UserInfo
 * array and passes it to UserSession.saveFriends, which replaces the in-memory friend cache and
 * the stored friends list.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.data.UserInfo;

final class FriendListCallback extends SimpleRequestCallback {
    private final QuizUpBaseActivity activity;

    FriendListCallback(final Context context, final QuizUpBaseActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponseSucceed(final Object obj) {
        Response response = (Response) obj;
        UserInfo[] friends = (UserInfo[]) response.data;
        UserSession.saveFriends(this.activity, friends);
    }
}
