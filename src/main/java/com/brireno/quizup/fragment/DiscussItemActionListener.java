/*
 * Carries out the choice made in the action dialog for one group. Delete sends the group id as a
 * JSON array to the delete endpoint, while highlight and top each flip the group's current 0/1
 * flag through updateGroupField. The callback of each request reloads the bar info on success. The
 * dialog is dismissed after any click, including ids the switch does not handle.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.brireno.net.Request;
import com.brireno.quizup.R;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.dialog.DialogClickListener;
import com.brireno.quizup.dialog.TypedDialog;

final class DiscussItemActionListener implements DialogClickListener {
    private final TypedDialog dialog;
    private final DiscussGroup group;
    final DiscussGroupFragment fragment;

    DiscussItemActionListener(DiscussGroupFragment fragment1, DiscussGroup group1, TypedDialog dialog1) {
        fragment = fragment1;
        group = group1;
        dialog = dialog1;
    }

    @Override
    public final void onDialogClick(View v) {
        switch (v.getId()) {
            case R.id.delete: // 删除

                // The endpoint takes a list of ids, so the single gid is wrapped; Gson turns {42}
                // into the string [42].
                int[] gidArray = {group.gid};
                Request deleteGroupRequest = new TokenRequest(fragment.getActivity(), "/dada/group/del");
                // tid is sent only when a topic is set; the request goes out either way.
                if (null != fragment.topic) {
                    deleteGroupRequest.addBizParam("tid", fragment.topic.tid);
                }
                Gson gson = new Gson();
                String json = gson.toJson(gidArray);
                fragment.log.info("准备删除:" + json);
                deleteGroupRequest.addBizParam("gidArray", json);
                // The reply is parsed as Integer[]; DeleteGroupCallback only logs it.
                fragment.doRequestWithCallback(deleteGroupRequest, Integer[].class, new DeleteGroupCallback(fragment,
                                fragment.getActivity()));
                break;

            case R.id.highlight: // 是否加精
                // Any value other than 1 counts as not highlighted and is set to 1. The callback
                // gets the new value so it can pick its toast.
                if (group.highlighted == 1) {
                    fragment.updateGroupField(group.gid, "highlighted", 0, new HighlightGroupCallback(
                                    fragment, fragment.getActivity(), 0));
                    fragment.log.info("取消加精:" + group.name);
                } else {
                    fragment.updateGroupField(group.gid, "highlighted", 1, new HighlightGroupCallback(
                                    fragment, fragment.getActivity(), 1));
                    fragment.log.info("加精:" + group.name);
                }
                break;

            case R.id.top: // 置顶
                // Same flip as for highlight: 1 becomes 0, and anything else becomes 1.
                if (group.top == 1) {
                    fragment.updateGroupField(group.gid, "top", 0, new TopGroupCallback(fragment,
                                    fragment.getActivity(), 0));
                    fragment.log.info("取消置顶:" + group.name);
                } else {
                    fragment.updateGroupField(group.gid, "top", 1, new TopGroupCallback(fragment,
                                    fragment.getActivity(), 1));
                    fragment.log.info("置顶:" + group.name);
                }
                break;
        }
        // The dialog closes right after the request is sent, before any reply; results appear as
        // toasts.
        dialog.dismiss();
    }
}
