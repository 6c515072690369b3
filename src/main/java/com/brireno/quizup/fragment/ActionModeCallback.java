/*
 * Links the action mode to FriendListFragment. Creating it stores the mode in the fragment and
 * inflates the group menu, menu clicks go to onGroupActionSelected, and destroying it clears the
 * checked groups.
 */
package com.brireno.quizup.fragment;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.ActionMode.Callback;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brireno.quizup.R;

final class ActionModeCallback implements Callback {
	final FriendListFragment fragment;

	ActionModeCallback(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		fragment.onGroupActionSelected(item);
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Stored so the click listeners can tell selection mode from normal clicks while the mode
		// is open.
		fragment.actionMode = mode;
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.activity_friend_list, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Unchecks every group before actionMode is cleared, so finishing the mode from any path
		// also drops the selection.
		fragment.groupAdapter.resetCheckedStates();
		fragment.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False reports that the menu was not changed here; selectGroup sets item visibility
		// itself.
		return false;
	}
}
