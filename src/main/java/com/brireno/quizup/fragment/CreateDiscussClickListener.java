/*
 * Handles the OK button of the input dialog opened by the header's create button. A non-empty name
 * opens DiscussDetailActivity with that name and the current topic; an empty one only shows an
 * error toast.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brireno.quizup.DiscussDetailActivity;
import com.brireno.quizup.R;
import com.brireno.ui.ToastUtils;

final class CreateDiscussClickListener implements View.OnClickListener {
    private final InputDialogFragment idf;
    final DiscussGroupFragment fragment;

    CreateDiscussClickListener(DiscussGroupFragment fragment1, InputDialogFragment idf1) {
        fragment = fragment1;
        idf = idf1;
    }

    @Override
    public final void onClick(View v) {
        String groupName = idf.getInputText();
        if(!TextUtils.isEmpty(groupName)){
            Intent intent = new Intent(fragment.getActivity(), DiscussDetailActivity.class);
            intent.putExtra("create_discuss_name", groupName);
            intent.putExtra("discuss_topic", fragment.topic);
            // Request code 113 is the one onActivityResult checks. A result of 112 or 114 then
            // shows the top bar, and the end of its animation reloads the bar info.
            fragment.startActivityForResult(intent, 113);
        }else{
            ToastUtils.showToast(fragment.getActivity(), R.string.discuss_group_desp_null_error_message);
        }
        return;
    }
};
