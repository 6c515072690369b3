/*
 * Owns a round tips view and forwards round text and the three round animations to it, tying its
 * bus registration to onShow and onHide. Callers set the topic, text and ready strings, then start
 * the animation that fits the round.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.PlayRoundTipsView;
import com.squareup.otto.Bus;

public class PlayRoundTipsViewController implements ViewController {
    private final Context mContext;
    private final PlayRoundTipsView mView;

    private Bus bus;


    public PlayRoundTipsViewController(Context paramContext) {
        mContext = paramContext;
        // The view is built once per controller, so getView returns the same instance every time.
        mView = new PlayRoundTipsView(mContext);
        bus = QuizUpApplication.getBus();
    }


    public void setRoundTopic(String roundTopic) {
        mView.setRoundTopic(roundTopic);
    }

    public void setRoundTv(String roundTv) {
        mView.setRoundTv(roundTv);
    }

    public void setRoundReady(String roundReady) {
        mView.setRoundReady(roundReady);
    }

    /**
     * Each start method only triggers the view's animation; which one to call for a given round is
     * up to the caller.
     */
    public void startInitRoundAnim() {
        mView.startInitRoundAnim();
    }

    public void startOtherRoundAnim() {
        mView.startOtherRoundAnim();
    }

    public void startLastRoundAnim() {
        mView.startLastRoundAnim();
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
