/*
 * Adds to the generic base list adapter helpers returning the id of the first or last
 * notification, or -1 when the list is empty.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.data.NotificationDetailVO;

public class NotificationListAdapter extends QuizUpBaseListAdapter<NotificationDetailVO,NotificationListViewHolder>{

    public NotificationListAdapter(Activity activity, int layoutResId, Class<NotificationListViewHolder> cls) {
        super(activity, layoutResId, cls);
    }

    public int getLastItemId(){
        // For example, with three items the id comes from the item at index 2.
        return getCount() > 0 ? getItem(getCount() - 1).getId() : -1;
    }
    
    public int getFirstItemId() {
        return getCount() > 0 ? getItem(0).getId() : -1;
    }
}
