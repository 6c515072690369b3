/*
 * Hides the soft keyboard when a watched view loses focus, using the chat fragment's message list
 * view and activity; gaining focus does nothing.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.ui.DialogUtils;

final class FocusHideListener implements View.OnFocusChangeListener {
    
    final ChatFragment fragment;
    FocusHideListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            DialogUtils.hideInputMethod(fragment.mMessageListView, fragment.getActivity());
        }
    }
}
