/*
 * Shows the player's coin count and the current question's devote value on the play screen, and
 * starts the title fade-in as soon as the controller is built. While registered on the bus,
 * between onShow and onHide, it lowers the shown coin count each time a TakeOutErrorItem event
 * reports coins spent.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.TakeOutErrorItem;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayCoinsView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 游戏界面 我的devote和coins
 */
public class PlayCoinsViewController implements ViewController {

	private final Context mContext;
	private final PlayCoinsView mView;

	private Bus bus = QuizUpApplication.getBus();

	public PlayCoinsViewController(Context context, PlayAnimUtil playAnimUtil) {
		mContext = context;
		mView = new PlayCoinsView(mContext);
		mView.startCoinsAndDevoteViewAnimIn(playAnimUtil.getTitleInfoAnimFromAlpha());
	}

	public View getView() {
		return mView;
	}

	public void setCoins(int myCoins) {
		mView.setMyCoins(myCoins);
	}

	@Subscribe
	public void changeCoins(TakeOutErrorItem takeOutErrorItemEvent) {
		// The count is read back from the view's text, so that text must parse as an integer or
		// NumberFormatException is thrown. Example: "120" with useCoins 20 shows 100.
		int i = Integer.parseInt(mView.getMyCoins());
		int devotes = i - takeOutErrorItemEvent.useCoins;
		setCoins(devotes);
	}

	public void setQuestionDevote(String devote) {
		mView.setQusetionDevote(devote);
	}

	public void setQuestionDevoteVisibility(int Visibility) {
		mView.setQuestionDevoteVisibility(Visibility);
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
