/*
 * Drives the question's picture and answer-option view through a sequence of bus events.
 * RoundTipsEndEvent starts two fades built once in the constructor. Their end listeners post
 * QuestionPicAppearEndEvent after 300 ms and AnswerListAppearEndEvent after 3000 ms, and this
 * controller receives both to make those parts visible and enable answering. Later events disable
 * answering on timeout, remove an item, move the opponent's arrow, colour a chosen answer and
 * reset the view for the next question. Events arrive only between onShow and onHide.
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
import com.brireno.quizup.event.QuestionPicAppearEndEvent;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.brireno.quizup.event.TakeOutErrorItem;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayPicOptionsView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 游戏界面 Option选项
 */
public class PlayPicOptionsViewController implements ViewController {

	private final Context mContext;
	private final PlayPicOptionsView mView;
	/**
	 * Both animations are created once and reused each round, so their end listeners post the same
	 * event instances every time.
	 */
	private final Animation questionAnimFromAlpha, anListAnimFromAlpha;

	private Bus bus = QuizUpApplication.getBus();

	public PlayPicOptionsViewController(Context context, int playType, PlayAnimUtil playAnimUtil) {
		mContext = context;
		mView = new PlayPicOptionsView(mContext, playType);
		questionAnimFromAlpha = playAnimUtil.getQuestionAnimFromAlpha(new QuestionPicAppearEndEvent());
		anListAnimFromAlpha = playAnimUtil.getAnListAnimFromAlpha(new AnswerListAppearEndEvent());
	}

	public View getView() {
		return mView;
	}

	public void setQuestion(QuestionModel question) {
		mView.setQuestion(question);
	}
	
	@Subscribe
	public void startViewAnimIn(RoundTipsEndEvent event) {
		// 问题类型框和内容框动画
		mView.startQuestionTypeViewAnim(questionAnimFromAlpha);
		// 回答列表动画
		mView.startAnswerListViewAnim(anListAnimFromAlpha);
	}

	@Subscribe
	public void answerListAppearEnd(AnswerListAppearEndEvent event) {
		// The answer buttons turn on only after the list's fade finishes, not when it starts.
		mView.setAnswerListViewVisibility(View.VISIBLE);
		mView.answerButtonEnabled(true);
	}

	@Subscribe
	public void answerOutOfTime(AnswerOutOfTimeEvent event) {
		// Running out of time disables the buttons but leaves the list visible.
		mView.answerButtonEnabled(false);
	}

	@Subscribe
	public void appearQuestionTypeViewAnimEnd(QuestionPicAppearEndEvent event) {
		mView.setQuestionTypeViewVisibility(View.VISIBLE);
	}

	@Subscribe
	public void takeOutErrorItem(TakeOutErrorItem event) {
		mView.takeOutErrorItem();
	}
	
	@Subscribe
	public void nextQuestion(NextQuestionEvent event) {
		mView.nextQuestion(event.playType);
	}
	
	@Subscribe
	public void setOpponentArrow(FriendChooseSeq event) {
		mView.setOpponentArrow(event.chooseSeq);
	}
	
	@Subscribe
	public void setAnswerChooseColor(AnswerChooseSeqEvent event) {
		mView.setAnswerChooseColor(event.chooseSeq, event.textColor);
	}

	public void onShow(ViewGroup container) {
		bus.register(this);
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onHide(ViewGroup container) {
		bus.unregister(this);
	}

	@Override
	public void resumeState(Bundle savedState) {
	}

	@Override
	public void saveState(Bundle outState) {
	}
}
