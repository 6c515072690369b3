/*
 * Drives the chat screen's contextual action mode. Creating the mode records it in
 * ChatActivity.actionMode and inflates the chat menu. Item clicks go to onContextMenuItemClick.
 * Ending the mode resets the checked rows and clears the stored mode.
 */
package com.brireno.quizup;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

final class ChatActionModeCallback implements ActionMode.Callback {
	final ChatActivity activity;
	
	private ChatActionModeCallback(ChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ChatActionModeCallback(ChatActivity chatactivity, byte tag) {
		this(chatactivity);
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
		activity.onContextMenuItemClick(menuitem);
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
		activity.actionMode = actionmode;
		MenuInflater menuinflater = actionmode.getMenuInflater();
		menuinflater.inflate(R.menu.chat, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionmode) {
		activity.mListAdapter.resetCheckedStates();
		activity.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
		// Returning false tells ActionMode the menu was not changed.
		return false;
	}
}
