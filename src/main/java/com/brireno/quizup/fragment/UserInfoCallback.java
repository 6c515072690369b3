/*
 * Receives the chat partner's user info from an asynchronous load and stores it on the fragment.
 * If the fragment is visible, it hides the loading view, sets the title and requests the message
 * list.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.ResultCallback;
import com.brireno.quizup.data.UserInfo;

final class UserInfoCallback implements ResultCallback {
    final ChatFragment fragment;

    UserInfoCallback(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public final void onFinish(Object result) {
        if (result != null) {
            fragment.mChatUserInfo = (UserInfo) result;
            // The info is stored even when the fragment is not visible; only the UI steps and the
            // message request are skipped.
            if (fragment.mChatUserInfo != null && fragment.isVisible()) {
                fragment.hideLoadingFragment();
                fragment.setChatTitle();
                ChatFragment.LOG.d("getUserAsync.onFinish");
                fragment.requestUserMessageList();
            }
        }
    }
}
