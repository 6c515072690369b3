/*
 * Receives the other chat user's info asynchronously. A non-null result is stored in ChatActivity,
 * after which the loading fragment is hidden, the chat title is set and the user's message list is
 * requested.
 */
package com.brireno.quizup;

import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.data.UserInfo;

final class ChatUserInfoCallback implements ResultCallback {
  ChatUserInfoCallback(ChatActivity activity) {
    this.activity = activity;
  }

  final ChatActivity activity;

  @Override
  public void onFinish(Object result) {
    // A null result leaves mChatUserInfo unchanged and the progress indicator showing.
    if (result != null) {
      activity.mChatUserInfo = (UserInfo) result;
      if (activity.mChatUserInfo != null) {
        activity.hideLoadingFragment();
        activity.setChatTitle();
        ChatActivity.LOG.info("getUserAsync.onFinish");
        // The request runs only after mChatUserInfo has been assigned and the title set.
        activity.requestUserMessageList();
      }
    }
  }
}
