/*
 * Handles OK in the new-group input dialog. Non-empty text opens the chat screen set up to create
 * a group with that text under the fragment's current topic, which is null outside bar mode. Empty
 * text only shows a toast.
 */
package com.brireno.quizup.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class InputOkClickListener implements OnClickListener {
	final FriendListFragment fragment;
	private final InputDialogFragment dialog;
	InputOkClickListener(FriendListFragment fragment, InputDialogFragment dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String text = dialog.getInputText();
		if(!TextUtils.isEmpty(text)) {
			ChatFragment fragment = MainActivity.findFragmentOfType(this.fragment.getActivity(),ChatFragment.class);
			// The local variable shadows the field, so the topic is read through this.fragment.
			fragment.setNewDiscussGroupInfo(text, this.fragment.topic);
			MainActivity.showFragment(this.fragment.getActivity(), fragment);
		} else {
			ToastUtils.showToast(fragment.getActivity(), R.string.toast_input_empty);
		}
	}
}
