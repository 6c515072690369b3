/*
 * Turns server search results into rows for UserSearchFragment. Results whose uid is in the
 * session friend list come first, followed by the rest, each group in server order. An empty reply
 * clears the rows, and nothing is drawn while the fragment is not visible.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class UserSearchCallback extends SimpleRequestCallback
{

    @Override
    public final void afterResponseEnd()
    {
        super.afterResponseEnd();
        if(!fragment.isVisible())
        {
            ;
        }
    }

    @Override
    public final void beforeRequestStart()
    {
        super.beforeRequestStart();
        if(!fragment.isVisible())
        {
            ;
        }
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        Response response = (Response)obj;
        // A reply that arrives while the fragment is off screen leaves the layout untouched.
        if(fragment.isVisible())
        {
            if(response.data != null  && ((UserInfo[])response.data).length > 0)
            {
                List<UserInfo> list = UserSession.getFriends(fragment.getActivity());
                List list1 = Arrays.asList((UserInfo[])response.data);
                ArrayList arraylist = new ArrayList();
                ArrayList arraylist1 = new ArrayList();
                // Results that are already friends are listed first
                if (list != null  && list.size() > 0) {
                    // Compares every result with every friend by uid, so the cost grows as results
                    // times friends. For results A, B, C where only C is a friend, the rows come
                    // out as C, A, B.
                    for(int i = 0; i < list1.size(); i++) {
                        boolean flag = false;
                        for (int j = 0; j < list.size(); j++) {
                            if(((UserInfo)list1.get(i)).uid != ((UserInfo)list.get(j)).uid) continue;
                            arraylist.add(list1.get(i));
                            flag = true;
                            break;
                        }
                        if (flag) continue;
                        arraylist1.add((UserInfo)list1.get(i));
                    }
                } else {
                    // With no friends in the session, every result goes into the second group and
                    // server order is kept.
                    arraylist1.addAll(list1);
                }
                arraylist.addAll(arraylist1);
                fragment.renderUsers(arraylist, fragment.friendsLayout);
            } else
            {
                // An empty list makes renderUsers remove all rows, so a search with no hits shows
                // nothing rather than the previous results.
                ArrayList arraylist2 = new ArrayList();
                fragment.renderUsers(arraylist2, fragment.friendsLayout);
                return;
            }
        }
    }

    final UserSearchFragment fragment;

    UserSearchCallback(UserSearchFragment usersearchfragment, Context context)
    {
        super(context);
        fragment = usersearchfragment;
    }
}
