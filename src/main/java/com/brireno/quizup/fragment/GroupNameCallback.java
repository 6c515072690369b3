/*
 * Runs the request that fetches a discuss group for a ChatFragment, showing the fragment's loading
 * view before the request starts and hiding it when the response ends. On success with data, the
 * group is stored and its name becomes the title. Only after that is the group's message list
 * requested, so the list load always follows the group load.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.DiscussGroup;

final class GroupNameCallback
    extends SimpleRequestCallback
{
    final ChatFragment fragment;

    GroupNameCallback(ChatFragment chatfragment, Context context)
    {
        super(context);
        fragment = chatfragment;
    }

    @Override
    public final void afterResponseEnd()
    {
        super.afterResponseEnd();
        fragment.hideLoadingFragment();
    }

    @Override
    public final void beforeRequestStart()
    {
        super.beforeRequestStart();
        fragment.showLoadingFragment();
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        obj = (Response)obj;
        if (((Response) (obj)).data != null)
        {
            fragment.mDiscussGroup = (DiscussGroup)((Response) (obj)).data;
            fragment.setTitle(fragment.mDiscussGroup.name);
            fragment.requestDiscussGroupMessageList();
        }
    }
}
