/*
 * Controls the load-failure panel: it builds a LoadFailView, passes tip and cancel texts to it,
 * and shows or hides it when bottom-cover animation events arrive on the application-wide Otto
 * bus. Those events reach it only between onShow, which registers it, and onHide, which
 * unregisters it.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimInFromBottomEndEvent;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimOutEndEvent;
import com.brireno.quizup.loadinfo.view.LoadFailView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class LoadFailViewController implements LoadViewController {

	private final LoadFailView mView;
	private final Context mContext;
	private Bus bus = QuizUpApplication.getBus();
	public LoadFailViewController(Context _context) {
		mContext = _context;
		mView = new LoadFailView(mContext);
		
	}
	@Override
	public View getView() {
		return mView;
	}

	public void setFailTips(String tips) {
		mView.setFailTips(tips);
	}

	public void setFailCancelText(String txt) {
		mView.setFailCancelText(txt);
	}

	@Subscribe
	public void bottomCoverAnimInFromBottom(BottomCoverAnimInFromBottomEndEvent e) {
		mView.setVisibility(View.VISIBLE);
		mView.setFailCancelEnable(true);

	}
	
	@Subscribe
	public void bottomCoverAnimOut(BottomCoverAnimOutEndEvent e) {
		// Any running animation is cleared before the view is set to GONE.
		mView.clearAnimation();
		mView.setVisibility(View.GONE);
	}

	@Override
	public void onHide(ViewGroup group) {
		bus.unregister(this);
	}

	@Override
	public void onShow(ViewGroup group) {
		bus.register(this);
	}
	

}
