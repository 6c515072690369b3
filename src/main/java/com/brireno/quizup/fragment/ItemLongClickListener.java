/*
 * Starts group selection on a long press. This happens only when no action mode is open and the
 * question tab is not checked. The pressed group becomes the first checked item, and the press
 * counts as handled.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.brireno.quizup.data.DiscussGroup;

final class ItemLongClickListener implements OnItemLongClickListener {
	final FriendListFragment fragment;

	ItemLongClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int firstPosition,
			long id) {
		boolean handled = false;
		if(fragment.actionMode == null && !fragment.questionRadio.isChecked()) {
			// ActionModeCallback.onCreateActionMode stores the new mode in fragment.actionMode,
			// and selectGroup then uses that mode.
			fragment.getSherlockActivity().startActionMode(new ActionModeCallback(fragment));
			ListView refreshableView = (ListView) fragment.listView.getRefreshableView();
			DiscussGroup groupData = (DiscussGroup) refreshableView.getAdapter().getItem(firstPosition);
			if(groupData != null) {
				fragment.selectGroup(fragment.actionMode, true, groupData);
			}
			// selectGroup may already have finished the mode when the user cannot manage the
			// group, so the field is checked again.
			if(fragment.actionMode != null) {
				fragment.actionMode.invalidate();
			}
			handled = true;
		}
		return handled;
	}
}
