/*
 * Handles taps on chat messages while a multi-select action mode is open. The tapped message's
 * checked flag is flipped, then the action mode's delete item, count subtitle and the list are
 * refreshed. Taps made outside action mode are ignored.
 */
package com.brireno.quizup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brireno.quizup.data.MessageInfo;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;

	ChatItemClickListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
								  int position, long arg3) {
		if (activity.actionMode != null) {
			ListView listView = (ListView) activity.mMessageListView.getRefreshableView();
			MessageInfo messageInfo = (MessageInfo) listView.getAdapter().getItem(position);
			if (messageInfo != null) {
				// Toggled before the checked list is read below.
				messageInfo.isChecked = (!messageInfo.isChecked);
				boolean isDeleteEnabled = activity.canDisplayActionDeleteMenu(messageInfo,
						activity.mListAdapter.getCheckedItemDatas());
				activity.actionMode.getMenu()
						.findItem(R.id.chat_option_delete)
						.setVisible(isDeleteEnabled);
				int checkedCount = activity.mListAdapter
						.getCheckedItemDatas().size();
				// The subtitle shows the checked count as plain digits, e.g. three checked
				// messages show "3".
				activity.actionMode.setSubtitle(new StringBuilder()
						.append(checkedCount).toString());
				activity.mListAdapter.notifyDataSetChanged();
				// Unchecking the last message ends the action mode.
				if (checkedCount == 0){
					activity.actionMode.finish();
				}
				ChatActivity.LOG.debug(new StringBuilder("onItemCheckedStateChanged, position:")
						.append(position).toString());
			}
			// The field is read again after the possible finish above, so invalidate runs only
			// while it still holds a mode.
			if (activity.actionMode != null){
				activity.actionMode.invalidate();
			}
		}
	}
}
