/*
 * Handles the server reply to a sent chat message. It logs the raw JSON and clears the fragment's
 * waiting flag. When the reply carries a message with a nonzero id, it passes that message to the
 * list adapter to update the pending message's status.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.MessageInfo;

final class SendMessageCallback extends SimpleRequestCallback {
    
    final ChatFragment fragment;

    SendMessageCallback(ChatFragment chatFragment, Context context) {
        super(context);
        fragment = chatFragment;
    }

    @Override
    public final void onResponseSucceed(Object object) {
        Response resp = (Response) object;
        ChatFragment.LOG.d("SendMessageCallback : " + resp.rawJson);
        fragment.isWaitingForActivityResult = false;
        // Missing data or a mid of 0 leaves the pending entry unchanged.
        if (resp.data != null && ((MessageInfo)resp.data).mid != 0) {
            fragment.mListAdapter.updatePendingMessageStatus(((MessageInfo)resp.data));
            ChatFragment.LOG.d("First, Last MessageId = ("
                    + fragment.mListAdapter.getFirstMessageId() + ", "
                    + fragment.mListAdapter.getLastMessageId() + ")");
        }
    }
}
