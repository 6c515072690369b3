/*
 * Wraps the round information view and forwards the topic, round and ready texts to it. It also
 * picks which play sequence the view runs: the intro when a round resets, the timed one when the
 * round is shown, and the short one when it is hidden. Bus registration follows onResume and
 * onPause.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.play.view.RoundInfoView;
import com.squareup.otto.Bus;

public final class PlayRoundViewController implements PlayPage {
	
	private final Context context;
	private final RoundInfoView roundView;
	private Bus bus;
	
	
	public PlayRoundViewController (Context context) {
		this.context = context;
		
		roundView = new RoundInfoView(this.context);
		// Fetched once at construction, so register and unregister always act on the same bus
		// object.
		bus = QuizUpApplication.getBus();
	}
	
	public final void resetRound() {
		roundView.playIntroSequence();
	}

	public final void setRoundTopic(String roundTopic) {
		roundView.setRoundTopic(roundTopic);
	}

	@Override
	public final void onPause(ViewGroup root) {
		bus.unregister(this);
	}

	public final void hideRound() {
		roundView.playShortSequence();
	}

	public final void setRoundTv(String roundTv) {
		roundView.setRoundTv(roundTv);
	}

	@Override
	public final void onResume(ViewGroup root) {
		bus.register(this);
	}

	public final void showRound() {
		roundView.playTimedSequence();
	}

	public final void setRoundReady(String roundReady) {
		roundView.setRoundReady(roundReady);
	}

	@Override
	public final View getView() {
		return roundView;
	}

}
