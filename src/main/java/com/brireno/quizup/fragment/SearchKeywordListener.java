/*
 * Reacts to search bar edits in UserSearchFragment. With userId 0 it hands the work to
 * SearchDelayHandler by posting a delayed message. Otherwise it filters allUsers in memory and
 * redraws the rows at once.
 */
package com.brireno.quizup.fragment;

import android.text.TextUtils;

import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.SearchBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchKeywordListener
    implements SearchBar.OnSearchKeywordChangeListener
{

    SearchKeywordListener(UserSearchFragment usersearchfragment)
    {
        fragment = usersearchfragment;
    }

    // Searches the server for the own list, otherwise filters the loaded users locally
    @Override
    public final void afterSearchKeywordChanged(String s)
    {
        fragment.logger.debug((new StringBuilder("afterSearchKeywordChanged: ")).append(s).toString());
        // Stamped on every change, so the delay handler can tell whether a later keystroke
        // followed its message.
        fragment.lastSearchTime = System.currentTimeMillis();
        if(fragment.userId == 0)
        {
            // Each keystroke queues another message. Stale messages are not removed here; the
            // handler's elapsed-time check drops them.
            fragment.searchHandler.sendEmptyMessageDelayed(fragment.searchMessageWhat, 200L);
            return;
        }
        List list = new ArrayList();
        // With an empty keyword or no loaded users the result list stays empty, so renderUsers
        // clears every row instead of showing everyone.
        if(!TextUtils.isEmpty(s) && fragment.allUsers != null && fragment.allUsers.size() > 0)
        {
            for(Iterator iterator = fragment.allUsers.iterator(); iterator.hasNext();)
            {
                UserInfo userinfo = (UserInfo)iterator.next();
                // Case-insensitive substring match. A user whose nickname matches is added once
                // without checking the id. For example, the keyword "an" matches the nickname
                // "Anna".
                if(!TextUtils.isEmpty(userinfo.nickName) && userinfo.nickName.toLowerCase().contains(s.toLowerCase()))
                {
                    list.add(userinfo);
                } else
                if(!TextUtils.isEmpty(userinfo.dadaId) && userinfo.dadaId.toLowerCase().contains(s.toLowerCase()))
                {
                    list.add(userinfo);
                }
            }

        }
        fragment.renderUsers(list, fragment.friendsLayout);
    }

    @Override
    public final void onSearchKeywordCleaned()
    {
        if(fragment.userId == 0)
        {
            // With userId 0, clearing the box brings back the session's friend list in place of
            // search results.
            fragment.onLoginSuccess();
        }
    }

    final UserSearchFragment fragment;
}
