/*
 * Drives a sound question's options view through a chain of bus events. RoundTipsEndEvent starts
 * the question and answer list fade animations. Their appear-end event types then show each part:
 * music starts once the question view is visible, and the answer buttons are enabled once the list
 * is. Later events disable the buttons on timeout, remove a wrong item, mark both players' choices
 * and move to the next question. Handlers run only between onShow and onHide, while this object is
 * registered.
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
import com.brireno.quizup.event.MusicViewOnOffEvent;
import com.brireno.quizup.event.NextQuestionEvent;
import com.brireno.quizup.event.QuestionMusicViewAppearEndEvent;
import com.brireno.quizup.event.ReplayDisappearMusicEvent;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.brireno.quizup.event.TakeOutErrorItem;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlaySoundsOptionsView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class PlaySoundsOptionsViewController implements ViewController {

    private final Context mContext;
    private final PlaySoundsOptionsView mView;
    /**
     * Both animations are built once, each given an event instance of a type handled below, and
     * they are reused on every RoundTipsEndEvent.
     */
    private final Animation questionAnimFromAlpha;
    private final Animation anListAnimFromAlpha;

    private Bus bus = QuizUpApplication.getBus();

    public PlaySoundsOptionsViewController(Context paramContext, int paramPlayType, PlayAnimUtil paramPlayAnimUtil) {
        mContext = paramContext;
        // paramPlayType reaches the view here; nextQuestion later passes the play type carried by
        // its event.
        mView = new PlaySoundsOptionsView(mContext, paramPlayType);

        questionAnimFromAlpha = paramPlayAnimUtil.getQuestionAnimFromAlpha(new QuestionMusicViewAppearEndEvent());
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
    public void replayDisappearMusic(ReplayDisappearMusicEvent paramReplayDisappearMusicEvent) {
        mView.replayMusic();
    }

    @Subscribe
    public void startViewAnimIn(RoundTipsEndEvent paramRoundTipsEndEvent) {
        // The question and answer list animations are started back to back, not one after the
        // other ends.
        mView.startQuestionTypeViewAnim(questionAnimFromAlpha);
        mView.startAnswerListViewAnim(anListAnimFromAlpha);
    }

    /**
     * PlayTopTitleViewController starts its countdown on this same event type, so enabling answers
     * and starting the timer share one trigger.
     */
    @Subscribe
    public void answerListAppearEnd(AnswerListAppearEndEvent paramAnswerListAppearEndEvent) {
        mView.setAnswerListViewVisibility(View.VISIBLE);
        // Buttons are enabled after the list is made visible; answerOutOfTime is the handler here
        // that turns them off.
        mView.answerButtonEnabled(true);
    }

    @Subscribe
    public void answerOutOfTime(AnswerOutOfTimeEvent paramAnswerOutOfTimeEvent) {
        mView.answerButtonEnabled(false);
    }

    @Subscribe
    public void appearQuestionTypeViewAnimEnd(QuestionMusicViewAppearEndEvent paramQuestionMusicViewAppearEndEvent) {
        mView.setQuestionTypeViewVisibility(View.VISIBLE);
        // Music plays once the question view is made visible, not when its animation starts.
        mView.playMusic();
    }

    @Subscribe
    public void changeOnOrOff(MusicViewOnOffEvent paramMusicViewOnOffEvent) {
        // Calls pauseMusic without reading any field of the event.
        mView.pauseMusic();
    }

    @Subscribe
    public void takeOutErrorItem(TakeOutErrorItem paramTakeOutErrorItem) {
        mView.takeOutErrorItem();
    }

    @Subscribe
    public void nextQuestion(NextQuestionEvent paramNextQuestionEvent) {
        // Only the event's playType is read and handed to the view.
        mView.nextQuestion(paramNextQuestionEvent.playType);
    }

    @Subscribe
    public void setOpponentArrow(FriendChooseSeq paramFriendChooseSeq) {
        mView.setOpponentArrow(paramFriendChooseSeq.chooseSeq);
    }

    @Subscribe
    public void setAnswerChooseColor(AnswerChooseSeqEvent paramAnswerChooseSeqEvent) {
        // chooseSeq selects the answer and textColor is applied as given.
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
