/*
 * Wraps one score bar view, passes score changes and entry animations straight to it, and
 * registers on the bus while shown. PlayViewController builds its frame from two of these, one for
 * the self score and one for the opponent.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.PlayScoreBarView;
import com.squareup.otto.Bus;

public class PlayScoreBarController implements ViewController {
    private final Context mContext;
    private final PlayScoreBarView mView;

    private Bus bus;

    public PlayScoreBarController(Context paramContext) {
        mContext = paramContext;
        mView = new PlayScoreBarView(mContext);
        bus = QuizUpApplication.getBus();
    }

    @Override
    public View getView() {
        return mView;
    }

    public void ScoreBarErrorClick() {
        mView.ScoreBarErrorClick();
    }

    /**
     * increaseScore is passed through unchanged, with no range check here.
     */
    public void ScoreIncrementProgress(int increaseScore) {
        mView.ScoreBarIncrementProgress(increaseScore);
    }

    public void ScoreIncrementSecondaryProgress(int increaseScore) {
        mView.ScoreBarIncrementSecondaryProgress(increaseScore);
    }

    /**
     * Left and right entry animations are separate calls, so the caller chooses the side for each
     * bar.
     */
    public void ScoreBarLeftIn() {
        mView.ScoreBarLeftIn();
    }

    public void ScoreBarRightIn() {
        mView.ScoreBarRightIn();
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHide(ViewGroup paramViewGroup) {
        bus.unregister(this);
    }

    @Override
    public void onShow(ViewGroup paramViewGroup) {
        bus.register(this);
    }

    @Override
    public void resumeState(Bundle paramBundle) {
    }

    @Override
    public void saveState(Bundle paramBundle) {
    }
}
