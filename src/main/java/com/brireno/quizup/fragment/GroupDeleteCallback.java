/*
 * Handles a successful group-delete request for a ChatFragment, holding a list of messages given
 * at construction. The response payload is always logged. If the fragment is visible, a toast is
 * shown, and when the response carries a GroupDeleteResult, one of two things follows: the listed
 * messages are dropped from the fragment's list adapter, or, when the group itself was deleted,
 * the host MainActivity goes back. While the fragment is hidden, nothing past the log happens.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.data.GroupDeleteResult;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.ui.ToastUtils;

import java.util.Iterator;
import java.util.List;

final class GroupDeleteCallback extends SimpleRequestCallback
{
    private final List messages;
    final ChatFragment fragment;

    GroupDeleteCallback(ChatFragment chatfragment, Context context, List list)
    {
        super(context);
        fragment = chatfragment;
        messages = list;
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        obj = (Response)obj;
        ChatFragment.LOG.d((new StringBuilder("Deleted Mid: ")).append(((Response) (obj)).dataJson).toString());
        if (fragment.isVisible())
        {
            ToastUtils.showToast(fragment.getActivity(), 0x7f0800d8);
            if (((Response) (obj)).data != null)
            {
                // Any value other than 1 keeps the chat open: each listed message is removed, then
                // the list is redrawn once after the loop.
                if (((GroupDeleteResult)((Response) (obj)).data).groupDeleted != 1)
                {
                    obj = messages.iterator();
                    do
                    {
                        if (!((Iterator) (obj)).hasNext())
                        {
                            break;
                        }
                        MessageInfo messageinfo = (MessageInfo)((Iterator) (obj)).next();
                        fragment.mListAdapter.removeMessage(messageinfo);
                    } while (true);
                    fragment.mListAdapter.notifyDataSetChanged();
                    return;
                }
                // When groupDeleted is 1, the chat screen is left through the activity's back
                // handling; if the fragment has no activity, nothing happens.
                obj = (MainActivity)fragment.getActivity();
                if (obj != null)
                {
                    ((MainActivity) (obj)).onBackPressed();
                    return;
                }
            }
        }
    }
}
