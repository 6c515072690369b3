/*
 * Binds Level items to rows inflated from profile_level_list_item, and the base adapter builds
 * each row's ProfileLevelItemViewHolder from the class passed in.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.Level;

public class ProfileLevelListAdapter extends QuizUpBaseListAdapter<Level,ProfileLevelItemViewHolder>{

    /**
     * @param context
     */
    public ProfileLevelListAdapter(Activity context) {
        super(context, R.layout.profile_level_list_item, ProfileLevelItemViewHolder.class);
    }

}
