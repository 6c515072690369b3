/*
 * Drives the ActionBarSherlock action mode for a ChatFragment. Creating the mode stores it in
 * fragment.actionMode and inflates its menu, each menu tap is forwarded to the fragment's
 * onContextMenuItemClick, and ending the mode clears the adapter's checked states and the stored
 * mode.
 */
package com.brireno.quizup.fragment;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class MessageActionModeCallback
    implements ActionMode.Callback
{
    final ChatFragment fragment;

    MessageActionModeCallback(ChatFragment chatfragment)
    {
        fragment = chatfragment;
    }

    MessageActionModeCallback(ChatFragment chatfragment, byte byte0)
    {
        this(chatfragment);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem)
    {
        fragment.onContextMenuItemClick(menuitem);
        // Reports every item as handled, whatever the fragment did with it.
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu)
    {
        fragment.actionMode = actionmode;
        actionmode.getMenuInflater().inflate(0x7f0e0000, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionmode)
    {
        fragment.mListAdapter.resetCheckedStates();
        fragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu)
    {
        // Returning false means the menu is not updated after creation.
        return false;
    }
}
