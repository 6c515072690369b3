/*
 * Wraps a countdown score bar, passing progress and duration values to its primary and secondary
 * progress. Timer start, stop and finish map to the bar's error display, show animation and hide
 * animation. The controller registers with the shared bus on onResume and leaves it on onPause.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.CountDownScoreBarLayout;
import com.squareup.otto.Bus;

public final class PlayTimeViewController implements PlayPage {

	private final Context context;
	private final CountDownScoreBarLayout timerView;
	private Bus bus;
	
	
	public PlayTimeViewController (Context context) {
		this.context = context;
		
		timerView = new CountDownScoreBarLayout(this.context);
		// Same application-wide bus used by the other play controllers.
		bus = QuizUpApplication.getBus();
	}

	public final void startTimer() {
		timerView.showError();
	}

	public final void setTimerProgress(int progress) {
		timerView.addProgress(progress);
	}

	@Override
	public final void onPause(ViewGroup root) {
		bus.unregister(this);
	}

	public final void stopTimer() {
		timerView.startShowAnimation();
	}

	public final void setTimerDuration(int duration) {
		timerView.addSecondaryProgress(duration);
	}

	@Override
	public final void onResume(ViewGroup root) {
		bus.register(this);
	}

	public final void finishTimer() {
		timerView.startHideAnimation();
	}

	@Override
	public final View getView() {
		return timerView;
	}

}
