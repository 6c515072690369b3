/*
 * Gson type token for a List of FriendsActivityInfo. It lets Gson see the generic element type,
 * which a plain Class object cannot carry.
 */
package com.brireno.quizup.fragment;

import com.google.gson.reflect.TypeToken;
import com.brireno.quizup.data.FriendsActivityInfo;

import java.util.List;

final class FriendsTypeToken extends TypeToken<List<FriendsActivityInfo>> {
    final FriendsActivityFragment fragment;

    FriendsTypeToken(FriendsActivityFragment friendsactivityfragment)
    {
        super();
        fragment = friendsactivityfragment;
    }
}
