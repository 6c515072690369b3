/*
 * After a successful remove request, and only while the fragment is visible, removes each message
 * in the list given at construction from the fragment's list adapter, refreshes the list, and
 * shows a toast. A hidden fragment gets no update.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.ui.ToastUtils;

import java.util.Iterator;
import java.util.List;

final class MessageRemoveCallback extends SimpleRequestCallback
{
    private final List messages;
    final ChatFragment fragment;

    MessageRemoveCallback(ChatFragment chatfragment, Context context, List list)
    {
        super(context);
        fragment = chatfragment;
        messages = list;
    }

    @Override
    public final void onResponseSucceed(Object obj)
    {
        if (fragment.isVisible())
        {
            for (obj = messages.iterator(); ((Iterator) (obj)).hasNext();)
            {
                MessageInfo messageinfo = (MessageInfo)((Iterator) (obj)).next();
                fragment.mListAdapter.removeMessage(messageinfo);
            }

            // A single notifyDataSetChanged runs after all removals, instead of one per message.
            fragment.mListAdapter.notifyDataSetChanged();
            ToastUtils.showToast(fragment.getActivity(), 0x7f0800d8);
            return;
        } else
        {
            return;
        }
    }
}
