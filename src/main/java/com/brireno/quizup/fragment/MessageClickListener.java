/*
 * Handles taps on chat message rows while a selection action mode is open. Each tap flips the
 * row's checked flag, then shows or hides the delete item, sets the subtitle to the checked count,
 * refreshes the list, and ends the action mode once nothing is checked. With no action mode open,
 * a tap does nothing here.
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

final class MessageClickListener implements AdapterView.OnItemClickListener {
    final ChatFragment fragment;

    MessageClickListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps change the selection only during action mode. The message is read from the list
        // view's own adapter at the clicked position, while the checked set comes from
        // mListAdapter.
        if (fragment.actionMode != null) {
            ListAdapter listAdapter = ((ListView)fragment.mMessageListView.getRefreshableView()).getAdapter();
            MessageInfo message = (MessageInfo) listAdapter.getItem(position);
            if (message != null) {
                message.isChecked = !message.isChecked;
                List<MessageInfo> checkedList = fragment.mListAdapter.getCheckedItemDatas();
                boolean enableDelete = fragment.canDisplayActionDeleteMenu(message, checkedList);
                MenuItem menuItem = fragment.actionMode.getMenu().findItem(R.id.menu_delete);
                menuItem.setVisible(enableDelete);
                int selectedCount = fragment.mListAdapter.getCheckedItemDatas().size();
                fragment.actionMode.setSubtitle(String.valueOf(selectedCount));
                fragment.mListAdapter.notifyDataSetChanged();
                // Unchecking the last selected message closes the action mode; e.g. one checked
                // row tapped again gives a count of 0 and finish() runs.
                if (selectedCount == 0) {
                    fragment.actionMode.finish();
                }
                ChatFragment.LOG.d("onItemCheckedStateChanged, position:" + position);
            }
        }
        // This is tested again rather than reusing the first check, so invalidate runs only if a
        // mode is still set after the steps above.
        if (fragment.actionMode != null) {
            fragment.actionMode.invalidate();
        }
    }
}
