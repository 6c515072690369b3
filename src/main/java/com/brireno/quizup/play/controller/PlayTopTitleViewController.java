/*
 * Controls the top title view, which shows both players' info, scores and score colors and runs
 * the answer timer. Its entry animations start as soon as it is constructed, before onShow. The
 * countdown starts from the bus when AnswerListAppearEndEvent arrives while this object is
 * registered. Stopping, resetting and reading the time are direct calls from the owner.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.AnswerListAppearEndEvent;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayTopTitleView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class PlayTopTitleViewController implements ViewController {
    private final Context mContext;
    private final PlayTopTitleView mView;

    private Bus bus = QuizUpApplication.getBus();

    public PlayTopTitleViewController(Context paramContext, int paramPlayType, PlayAnimUtil paramPlayAnimUtil) {
        mContext = paramContext;
        mView = new PlayTopTitleView(mContext, paramPlayType);
        // The header and title animations start here, so constructing this controller is enough to
        // animate them in.
        mView.startHeaderViewAnimIn(paramPlayAnimUtil.getHeaderViewAnimTopIn());
        mView.startTitleInfoViewAnimIn(paramPlayAnimUtil.getTitleInfoAnimFromAlpha());
    }


    public void setSelfAndOpponentInfo(UserInfo selfInfo, UserInfo opponentInfo) {
        mView.setSelfAndOpponentInfo(selfInfo, opponentInfo);
    }

    public void setSelfScore(String selfScore) {
        // Scores arrive as preformatted strings and colors as int values, both passed straight to
        // the view.
        mView.setSelfScore(selfScore);
    }

    public void setOpponentScore(String opponentScore) {
        mView.setOpponentScore(opponentScore);
    }

    public void setSelfScoreColor(int selfScoreColor) {
        mView.setSelfScoreColor(selfScoreColor);
    }

    public void setOpponentScoreColor(int opponentScoreColor) {
        mView.setOpponentScoreColor(opponentScoreColor);
    }

    @Subscribe
    public void startTimeCountDown(AnswerListAppearEndEvent paramAnswerListAppearEndEvent) {
        // Fires on the same event that makes the options controllers enable their answer buttons,
        // so the timer starts when answering opens.
        mView.startTimeCountDown();
    }

    public void stopTimeCountDown() {
        mView.stopTimeCountDown();
    }

    public void initTimeCountDown() {
        mView.initTimeCountDown();
    }

    /**
     * Returns the view's current timer value unchanged; no unit conversion happens here.
     */
    public long getCurrentTime() {
        return mView.getCurrentTime();
    }

    @Override
    public View getView() {
        return mView;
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
