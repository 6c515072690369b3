/*
 * Records a tap on one answer option of a question. It marks the question answered, tallies a
 * correct pick or a pick of one wrong option on the shared QuestionInfo, stores the chosen index
 * and asks the view to refresh.
 */
package com.brireno.quizup.clickevent;

import android.view.View;

import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.data.QuestionInfo;

public class AnswerClickListener implements View.OnClickListener {
    private final QuestionInfo mInfoModel;
    private final int index;
    private NotifyViewCallback callback;

    public AnswerClickListener(QuestionInfo mModel, int index, NotifyViewCallback callback) {
        this.mInfoModel = mModel;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        mInfoModel.hasSelected = true;
        if (index == mInfoModel.correctSeq) {
            mInfoModel.correctCount += 1;
        }
        //如果选择的不是正确答案
        for (int i = 0; i < 3; i++) {
            // Count slot i holds the i-th wrong option, with correctSeq skipped; e.g. with
            // correctSeq 1, index 0 hits i 0, index 2 hits i 1, index 3 hits i 2, and index 1
            // matches no slot.
            if ((i < mInfoModel.correctSeq && index == i) || (i >= mInfoModel.correctSeq && index == (i + 1))) {
                if (i == 0) {
                    mInfoModel.count1 += 1;
                } else if (i == 1) {
                    mInfoModel.count2 += 1;
                } else if (i == 2) {
                    mInfoModel.count3 += 1;
                }
            }
        }
        mInfoModel.clickSeq = index;
        if (callback != null) {
            callback.notifyView();
        }
    }
}
