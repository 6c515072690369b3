/*
 * Starts the chat multi-select action mode on a long press and checks the pressed message as its
 * first selection. It then sets menu_item_tranmit visible according to isHasImgInList, puts the
 * checked count in the subtitle and redraws the list.
 */
package com.brireno.quizup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brireno.quizup.data.MessageInfo;

import java.util.List;

final class ChatItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final ChatActivity activity;

    ChatItemLongClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Runs only when no action mode is active. Otherwise it returns false, so the long press
        // is not consumed.
        if (activity.actionMode == null) {
            this.activity
                    .startActionMode(new ChatActionModeCallback(activity));
            ListView list = activity.refreshListView.getRefreshableView();
            MessageInfo msg = (MessageInfo) list.getAdapter().getItem(position);
            if (msg != null) {
                msg.isChecked = true;
                List<MessageInfo> checkedItemDatas = activity.adapter
                        .getCheckedItemDatas();
                boolean hasImg = activity.isHasImgInList(msg, checkedItemDatas);
                // Reads activity.actionMode right after startActionMode, so it must already be set
                // by that point.
                activity.actionMode.getMenu()
                        .findItem(R.id.menu_item_tranmit).setVisible(hasImg);
                int size = activity.adapter.getCheckedItemDatas().size();
                activity.actionMode.setSubtitle(size + "");
                activity.adapter.notifyDataSetChanged();
                // If nothing is left checked after marking the item, the mode is closed at once.
                if (size == 0) {
                    activity.actionMode.finish();
                }
                ChatActivity.LOG.info("onItemCheckedStateChanged, position:" + position);
            }
            if (activity.actionMode != null) {
                activity.actionMode.invalidate();
            }
            return true;
        }
        return false;
    }
}
