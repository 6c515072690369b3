/*
 * Lists CommentDetailVO rows through QuizUpBaseListAdapter, binding each with the given layout and
 * holder class. It also reports the ids of the first and last comments.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.data.CommentDetailVO;

public class CommentListAdapter extends QuizUpBaseListAdapter<CommentDetailVO, CommentListViewHolder> {

    public CommentListAdapter(Activity activity, int viewResId, Class<CommentListViewHolder> cls) {
        super(activity, viewResId, cls);
    }

    public int getLastItemId() {
        // -1 stands for an empty list on both ends.
        return getCount() > 0 ? getItem(getCount() - 1).getId() : -1;
    }

    public int getFirstItemId() {
        return getCount() > 0 ? getItem(0).getId() : -1;
    }

}
