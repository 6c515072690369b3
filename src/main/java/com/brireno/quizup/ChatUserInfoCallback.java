package com.brireno.quizup;

import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.data.UserInfo;

/**
 * Applies the fetched friend profile to the chat screen.
 */
final class ChatUserInfoCallback implements ResultCallback {
  ChatUserInfoCallback(ChatActivity activity) {
    this.activity = activity;
  }

  final ChatActivity activity;

  @Override
  public void onFinish(Object result) {
    // A null result leaves friendInfo unchanged and the progress indicator showing.
    if (result != null) {
      activity.friendInfo = (UserInfo) result;
      if (activity.friendInfo != null) {
        activity.hideProgress();
        // The title is refreshed before messages are requested.
        activity.updateTitle();
        ChatActivity.LOG.info("getUserAsync.onFinish");
        activity.requestUserMessages();
      }
    }
  }
}
