/*
 * Starts multi-selection of chat messages on a long press. When no action mode is open, it starts
 * one with MessageActionModeCallback and marks the pressed row as checked. It then updates the
 * delete item, the count subtitle and the list the same way a tap does during action mode. It
 * returns true only when it started a mode, so a long press during an existing mode is not
 * consumed.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.brireno.quizup.R;
import com.brireno.quizup.data.MessageInfo;

import java.util.List;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatFragment fragment;

    MessageLongClickListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (fragment.actionMode == null) {
            // The lines below use fragment.actionMode without a null check, so they rely on the
            // mode start having set that field before this call returns.
            fragment.getSherlockActivity().startActionMode(new MessageActionModeCallback(fragment));
            ListAdapter listAdapter = ((ListView)fragment.mMessageListView.getRefreshableView()).getAdapter();
            MessageInfo message = (MessageInfo) listAdapter.getItem(position);
            if (message != null) {
                // The row is set to checked rather than toggled, so the pressed row becomes the
                // first selection.
                message.isChecked = true;
                List<MessageInfo> checkedList = fragment.mListAdapter.getCheckedItemDatas();
                // Delete is shown only when canDisplayActionDeleteMenu allows the whole selection.
                boolean enableDelete = fragment.canDisplayActionDeleteMenu(message, checkedList);
                MenuItem menuItem = fragment.actionMode.getMenu().findItem(R.id.menu_delete);
                menuItem.setVisible(enableDelete);
                int selectedCount = fragment.mListAdapter.getCheckedItemDatas().size();
                fragment.actionMode.setSubtitle(String.valueOf(selectedCount));
                fragment.mListAdapter.notifyDataSetChanged();
                if (selectedCount == 0) {
                    fragment.actionMode.finish();
                }
                ChatFragment.LOG.d("onItemCheckedStateChanged, position:" + position);
            }
            if (fragment.actionMode != null) {
                fragment.actionMode.invalidate();
            }
            return true;
        }
        return false;
    }
}
