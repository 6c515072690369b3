/*
 * On a successful group-info request that carries data, stores the returned DiscussGroup as the
 * fragment's group and, when that group has a latest message, passes it to the adapter's
 * updatePendingMessageStatus. A response without data changes nothing.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.DiscussGroup;

final class GroupInfoCallback
    extends SimpleRequestCallback
{
    final ChatFragment fragment;

    GroupInfoCallback(ChatFragment chatfragment, Context context)
    {
        super(context);
        fragment = chatfragment;
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        obj = (Response)obj;
        if (((Response) (obj)).data != null)
        {
            ChatFragment.access$5000(fragment);
            fragment.group = (DiscussGroup)((Response) (obj)).data;
            if (fragment.group.latestMessage != null)
            {
                fragment.adapter.updatePendingMessageStatus(fragment.group.latestMessage);
                return;
            }
        }
    }
}
