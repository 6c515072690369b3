/*
 * Loads the queue of questions waiting for audit into QuestionDetailActivity, with a progress bar
 * shown for the request's lifetime. On success with questions, the queue is replaced, the expert
 * flag is stored, the audit view is drawn and the content is shown. With no data, an empty array
 * or a failure, the content is hidden and an image with two header lines explains why.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.PendingAuditQuestionInfo;

import java.util.Arrays;

final class PendingAuditCallback extends SimpleRequestCallback {
    final QuestionDetailActivity activity;

    PendingAuditCallback(QuestionDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        this.activity.setProgressBarVisible(false);
    }

    @Override
    public void beforeRequestStart() {
        super.beforeRequestStart();
        this.activity.setProgressBarVisible(true);
    }

    @Override
    public void onResponseFailure(Response response) {
        // Visibility 0 is VISIBLE and 8 is GONE, so the message layout shows while the toolbar and
        // question scroll view are hidden.
        this.activity.contentLayout.setVisibility(0);
        this.activity.toolBarContainer.setVisibility(8);
        this.activity.scrollView.setVisibility(8);
        this.activity.imageView.setImageResource(R.drawable.ic_edit_error);
        // For this one server message the text is split. Characters 0 to 9 go to the name line,
        // the character at index 10 is skipped, and the rest from index 11 fills the time line.
        // For example, a 15-character message puts 10 characters above and 4 below.
        if (response.message.contains("等级不够，暂不能审题")) {
            this.activity.headerNameText.setText(response.message.substring(0, 10));
            this.activity.headerTimeText.setText(response.message.substring(11));
        } else {
            this.activity.headerNameText.setText(R.string.questiondetail_audit_failed_location_error);
            this.activity.headerTimeText.setText("");
        }
    }

    @Override
    public void onResponseSucceed(Object data) {
        Response response = (Response) data;
        if ((response.data == null) || (((PendingAuditQuestionInfo) response.data).getQuestionArray().length <= 0)) {
            this.activity.contentLayout.setVisibility(0);
            this.activity.toolBarContainer.setVisibility(8);
            this.activity.scrollView.setVisibility(8);
            this.activity.imageView.setImageResource(R.drawable.ic_edit_no_more);
            this.activity.headerNameText.setText(R.string.questiondetail_audit_all_finished);
            this.activity.headerTimeText.setText(R.string.questiondetail_audit_all_finished_next_time);
            return;
        }
        // The queue is cleared first, so the new array replaces it rather than extending it.
        this.activity.questionQueue.clear();
        this.activity.isOwner = ((PendingAuditQuestionInfo) response.data).IsExpert();
        this.activity.questionQueue.addAll(Arrays.asList(((PendingAuditQuestionInfo) response.data).getQuestionArray()));
        this.activity.updateAuditView();
        this.activity.contentLayout.setVisibility(8);
        this.activity.toolBarContainer.setVisibility(0);
        this.activity.scrollView.setVisibility(0);
    }
}
