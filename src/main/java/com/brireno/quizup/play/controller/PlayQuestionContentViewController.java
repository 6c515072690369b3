/*
 * Shows the question text and runs its fade-in and fade-out from bus events. RoundTipsEndEvent
 * makes the text visible and fades it in over 300 ms. AnswerListDisAppearStartEvent starts the
 * fade-out, whose delay of 2000 or 2800 ms depends on the game rule. The fade-out's own
 * QuestionDisappearEndEvent then hides the view. Events arrive only between onShow and onHide.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.AnswerListDisAppearStartEvent;
import com.brireno.quizup.event.QuestionContentAppearEndEvent;
import com.brireno.quizup.event.QuestionDisappearEndEvent;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayQuestionContentView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 游戏界面 问题内容描述
 */
public class PlayQuestionContentViewController implements ViewController {

	private final Context mContext;
	private final PlayQuestionContentView mView;
	private final Animation questionAnimFromAlpha, questionAnimToAlpha;

	private Bus bus = QuizUpApplication.getBus();

	public PlayQuestionContentViewController(Context context, PlayAnimUtil playAnimUtil) {
		mContext = context;
		mView = new PlayQuestionContentView(mContext);
		questionAnimFromAlpha = playAnimUtil.getQuestionAnimFromAlpha(new QuestionContentAppearEndEvent());
		questionAnimToAlpha = playAnimUtil.getQuestionAnimToAlpha();
	}

	public View getView() {
		return mView;
	}

	public void setQuestionContent(String questionStr) {
		mView.setQuestionContent(questionStr);
	}

	/**
	 * The view is made visible before the fade starts, because an invisible view does not draw its
	 * animation.
	 */
	@Subscribe
	public void startQuestionAnimIn(RoundTipsEndEvent event) {
		// 问题内容框动画
		mView.setQuestionContentVisibility(View.VISIBLE);
		mView.startQuestionAnim(questionAnimFromAlpha);
	}
	
	@Subscribe
	public void startQuestionAnimOut(AnswerListDisAppearStartEvent event) {
		mView.startQuestionAnim(questionAnimToAlpha);
	}
	
	@Subscribe
	public void disappearQuestionAnimEnd(QuestionDisappearEndEvent event) {
		// INVISIBLE rather than GONE keeps the text's space in the layout, so the surrounding
		// views do not shift.
		mView.setQuestionContentVisibility(View.INVISIBLE);
	}

	@Subscribe
	public void appearQuestionAnimEnd(QuestionContentAppearEndEvent event) {
		// 问题内容框动画结束
		mView.setQuestionContentVisibility(View.VISIBLE);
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
