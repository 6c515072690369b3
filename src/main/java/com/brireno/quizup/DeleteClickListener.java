/*
 * Handles the delete button in a message's long-press popup. It reaches the discussion activity
 * through the long-click listener and its adapter, asks it to delete that message, and then
 * dismisses the popup.
 */
package com.brireno.quizup;

import android.view.View;
import android.widget.PopupWindow;

import com.brireno.quizup.data.MessageInfo;

final class DeleteClickListener implements View.OnClickListener {

	private final PopupWindow window;
	private final MessageInfo message;
	final MessageLongClickListener parent;

	DeleteClickListener(final MessageLongClickListener parent, final MessageInfo message, final PopupWindow window) {
		this.parent = parent;
		this.message = message;
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		parent.adapter.activity.requestDeleteDiscussMsg(message);
		window.dismiss();
	}
}
