/*
 * Lists SinaUserInfo contacts with the friends_weibo_list_item layout, binding each row through
 * SinaUserItemViewHolder.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.SinaUserInfo;

public class SinaUserListAdapter extends QuizUpBaseListAdapter<SinaUserInfo, SinaUserItemViewHolder>{

    public SinaUserListAdapter(Activity activity) {
        super(activity, R.layout.friends_weibo_list_item, SinaUserItemViewHolder.class);
    }
}
