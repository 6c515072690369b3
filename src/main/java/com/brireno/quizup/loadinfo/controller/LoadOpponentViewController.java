/*
 * Wraps a LoadOpponentInfoView that shows the opponent's user info together with the caller's
 * upload result and play type. The view becomes visible when a BottomCoverAnimInFromBottomEndEvent
 * arrives on the shared Otto bus, which reaches this controller only after onShow registers it and
 * until onHide unregisters it.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimInFromBottomEndEvent;
import com.brireno.quizup.loadinfo.view.LoadOpponentInfoView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class LoadOpponentViewController implements LoadViewController{

	private final LoadOpponentInfoView mView;
	private final Context mContext;
	private Bus bus = QuizUpApplication.getBus();
	public LoadOpponentViewController(Context _context) {
		mContext = _context;
		mView = new LoadOpponentInfoView(mContext);
		
	}

	/**
	 * All three values go to the view unchanged; what playType alters on screen is decided there.
	 */
	public void setUserInfo(UserInfo userInfo,
			PlayUploadResultModel myUploadResModel, int playType) {
		mView.setUserInfo(userInfo,myUploadResModel,playType);
	}
	
	@Subscribe
	public void bottomCoverAnimInFromBottom(BottomCoverAnimInFromBottomEndEvent e) {
		mView.setVisibility(View.VISIBLE);
	}


	@Override
	public View getView() {
		return mView;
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
