/*
 * Handles row taps in MessageListFragment's list, using that fragment's actionMode, listView and
 * adapter. While a selection action mode is open, a tap toggles the row's isChecked flag, shows
 * the checked count as the subtitle and finishes the mode when nothing is checked. Otherwise it
 * opens ChatActivity for the row's user.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.data.MessageStatus;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageListFragment owner;

	MessageItemClickListener(MessageListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A non-null actionMode means the list is in multi-select mode, where a tap toggles the
		// row instead of opening a chat.
		if (owner.actionMode != null) {
			ListView list = owner.listView.getRefreshableView();
			MessageStatus data = (MessageStatus) list.getAdapter().getItem(position);
			if (data != null) {
				data.isChecked = !data.isChecked;
				int count = owner.adapter.getCheckedItemDatas().size();
				owner.actionMode.setSubtitle(count + "");
				owner.adapter.notifyDataSetChanged();
				// Unchecking the last row, for example going from 1 to 0 checked, finishes the
				// action mode.
				if (count == 0) {
					owner.actionMode.finish();
				}
				MessageListFragment.logger.debug("onItemCheckedStateChanged, position:" + position);
			}

			// Checked again because finish() above may have ended the mode.
			if (owner.actionMode != null) {
				owner.actionMode.invalidate();
			}
			return;
		}
		ListView list = owner.listView.getRefreshableView();
		MessageStatus data = (MessageStatus) list.getAdapter().getItem(position);
		Intent intent = new Intent(owner.getActivity(), ChatActivity.class);
		intent.putExtra("chat_user", data.user);
		owner.getActivity().startActivity(intent);
	}
}
