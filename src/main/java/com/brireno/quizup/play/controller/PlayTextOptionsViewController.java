/*
 * Runs a text question's options view from bus events, like the sound controller but with only the
 * answer list animated. RoundTipsEndEvent starts the list fade, AnswerListAppearEndEvent shows the
 * list and enables the buttons, and AnswerOutOfTimeEvent disables them. Other handlers remove a
 * wrong item, mark choices and advance to the next question. All of them run only while this
 * object is registered, between onShow and onHide.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.event.AnswerChooseSeqEvent;
import com.brireno.quizup.event.AnswerListAppearEndEvent;
import com.brireno.quizup.event.AnswerOutOfTimeEvent;
import com.brireno.quizup.event.FriendChooseSeq;
import com.brireno.quizup.event.NextQuestionEvent;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.brireno.quizup.event.TakeOutErrorItem;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayTextOptionsView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class PlayTextOptionsViewController implements ViewController {

    private final Context mContext;
    private final PlayTextOptionsView mView;
    /**
     * Built once with an AnswerListAppearEndEvent instance, the type answerListAppearEnd handles,
     * and reused on every RoundTipsEndEvent.
     */
    private final Animation anListAnimFromAlpha;

    private Bus bus = QuizUpApplication.getBus();

    public PlayTextOptionsViewController(Context paramContext, int paramPlayType, PlayAnimUtil paramPlayAnimUtil) {
        mContext = paramContext;
        mView = new PlayTextOptionsView(mContext, paramPlayType);
        anListAnimFromAlpha = paramPlayAnimUtil.getAnListAnimFromAlpha(new AnswerListAppearEndEvent());
    }

    @Override
    public View getView() {
        return mView;
    }

    public void setQuestion(QuestionModel paramQuestionModel) {
        mView.setQuestion(paramQuestionModel);
    }

    @Subscribe
    public void startViewAnimIn(RoundTipsEndEvent paramRoundTipsEndEvent) {
        mView.startAnswerListViewAnim(anListAnimFromAlpha);
    }

    @Subscribe
    public void answerListAppearEnd(AnswerListAppearEndEvent paramAnswerListAppearEndEvent) {
        mView.setAnswerListViewVisibility(View.VISIBLE);
        // Buttons are enabled only after the list is made visible; answerOutOfTime is the only
        // handler here that disables them.
        mView.answerButtonEnabled(true);
    }

    @Subscribe
    public void answerOutOfTime(AnswerOutOfTimeEvent paramAnswerOutOfTimeEvent) {
        mView.answerButtonEnabled(false);
    }

    @Subscribe
    public void takeOutErrorItem(TakeOutErrorItem paramTakeOutErrorItem) {
        mView.takeOutErrorItem();
    }

    @Subscribe
    public void nextQuestion(NextQuestionEvent paramNextQuestionEvent) {
        // The view receives the play type carried by the event, which can differ from the one
        // given to the constructor.
        mView.nextQuestion(paramNextQuestionEvent.playType);
    }

    @Subscribe
    public void setOpponentArrow(FriendChooseSeq paramFriendChooseSeq) {
        mView.setOpponentArrow(paramFriendChooseSeq.chooseSeq);
    }

    @Subscribe
    public void setAnswerChooseColor(AnswerChooseSeqEvent paramAnswerChooseSeqEvent) {
        // Colors the answer at chooseSeq with the event's textColor; setOpponentArrow marks the
        // opponent's pick separately.
        mView.setAnswerChooseColor(paramAnswerChooseSeqEvent.chooseSeq, paramAnswerChooseSeqEvent.textColor);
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
