/*
 * Tracks an expert's audit action on QuestionDetailActivity. The action-bar spinner shows from the
 * start of the request to the end of the response. On success, types 1 and 2 show a toast, the
 * audit tips are hidden and the next question is loaded for audit.
 */
package com.brireno.quizup;

import android.content.Context;
import android.widget.Toast;

import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.ui.question.ExpertToolBar;
import com.brireno.ui.ToastUtils;

final class ExpertActionCallback extends SimpleRequestCallback {
    final QuestionDetailActivity activity;
    /**
     * Action type chosen by the caller. Values 1 and 2 both show the same audit-success toast, and
     * any other value shows none.
     */
    private final int actionType;

    ExpertActionCallback(QuestionDetailActivity activity, Context context, int type) {
        super(context);
        this.activity = activity;
        this.actionType = type;
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();
        // Runs after the base end handling, so the spinner is hidden last.
        this.activity.showActionBarLoading(false);
    }

    @Override
    public void beforeRequestStart() {
        super.beforeRequestStart();
        this.activity.showActionBarLoading(true);
    }

    @Override
    public void onResponseSucceed(Object data) {
        switch (this.actionType) {
            case 1:
                ToastUtils.showToast(this.activity, R.string.questiondetail_auditting_tips_audit_success, Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtils.showToast(this.activity, R.string.questiondetail_auditting_tips_audit_success, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
        // Tips are hidden only when the toolbar is an ExpertToolBar. The next question is audited
        // for every type.
        if (this.activity.toolBar instanceof ExpertToolBar) {
            ((ExpertToolBar) this.activity.toolBar).hideTips();
        }
        this.activity.auditNextQuestion();
    }
}
