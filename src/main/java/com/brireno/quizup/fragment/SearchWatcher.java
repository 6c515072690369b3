/*
 * Feeds the search box into the search handler. Clearing the text restores the normal list
 * immediately, while each non-empty edit stamps the time and queues a delayed search message.
 */
package com.brireno.quizup.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchWatcher implements TextWatcher {
    final FavoriteTopicFragment fragment;
    SearchWatcher(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            fragment.onLoginSuccess();
        } else {
            // The time is stamped before posting so the handler can tell whether a later keystroke
            // has superseded this message.
            fragment.lastInputTime = System.currentTimeMillis();
            fragment.searchHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
