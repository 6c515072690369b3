/*
 * Drives the question text view from bus events: a start event runs either the fade-in or the
 * dismiss animation on the view, and end events set the text's visibility. The constructor builds
 * both animations once, and every question reuses them. Events reach the subscriber methods only
 * between onResume, which registers with the bus, and onPause, which unregisters, so the two calls
 * must alternate.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.animation.AnimationFactory;
import com.brireno.quizup.play.model.AnimationDoneEvent;
import com.brireno.quizup.play.model.QuestionAppearEndEvent;
import com.brireno.quizup.play.model.QuestionAppearStartEvent;
import com.brireno.quizup.play.model.QuestionDisappearStartEvent;
import com.brireno.quizup.play.view.QuestionContentView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class PlayQuestionViewController implements PlayPage {

	private final Context context;
	private final QuestionContentView questionView;
	private final Animation appearAnim;
	private final Animation disappearAnim;
	/**
	 * Application-wide bus shared with the other play-screen controllers.
	 */
	private Bus bus = QuizUpApplication.getBus();
	
	
	public PlayQuestionViewController (Context context, AnimationFactory animFactory) {
		this.context = context;
		
		questionView = new QuestionContentView(this.context);
		
		// QuestionAppearEndEvent is what appearQuestionAnimEnd takes; the end of the dismiss animation is
		// handled by disappearQuestionAnimEnd through AnimationDoneEvent.
		appearAnim = animFactory.createFadeInAnimation(new QuestionAppearEndEvent());
		disappearAnim = animFactory.createQuestionAnimation();
	}
	
	@Override
	public final void onPause(ViewGroup root) {
		bus.unregister(this);
	}

	public final void setQuestionText(String text) {
		questionView.setQuestionContent(text);
	}

	@Subscribe public final void appearQuestionAnimEnd(QuestionAppearEndEvent endMsg) {
		questionView.setQuestionContentVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onResume(ViewGroup root) {
		bus.register(this);
	}

	@Subscribe public final void disappearQuestionAnimEnd(AnimationDoneEvent endMsg) {
		// Runs for any AnimationDoneEvent posted on the bus, not only those from this controller's
		// dismiss animation.
		questionView.setQuestionContentVisibility(View.INVISIBLE);
	}
	
	@Subscribe public final void startQuestionAnimIn(QuestionAppearStartEvent startAnimSignal) {
		// The content is made visible before the animation starts, so the fade-in plays on a shown
		// view from its first frame.
		questionView.setQuestionContentVisibility(View.VISIBLE);
		questionView.animateQuestion(appearAnim);
	}
	
	@Subscribe public final void startQuestionAnimOut(QuestionDisappearStartEvent startDismissSignal) {
		questionView.animateQuestion(disappearAnim);
	}
	
	@Override
	public final View getView() {
		return questionView;
	}

}
