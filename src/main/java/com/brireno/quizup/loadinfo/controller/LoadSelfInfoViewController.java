/*
 * Builds the player's own info view and starts its slide-in-from-top animation in the constructor,
 * before any caller can obtain the view through getView. It registers with the shared bus in
 * onShow and unregisters in onHide, but declares no subscriber methods.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.util.LoadAnimUtil;
import com.brireno.quizup.loadinfo.view.LoadSelfInfoView;
import com.squareup.otto.Bus;

public class LoadSelfInfoViewController implements LoadViewController{

	private final LoadSelfInfoView mView;
	private final Context mContext;
	private Bus bus = QuizUpApplication.getBus();
	public LoadSelfInfoViewController(Context _context,
			LoadAnimUtil loadAnimUtil) {
		mContext = _context;
		mView = new LoadSelfInfoView(mContext);
		mView.startAnimation(loadAnimUtil.getSelfInfoAnimInFromTop());
	}

	/**
	 * The user, topic and current quiz index are passed straight to the view.
	 */
	public void setUserInfo(UserInfo mUserInfo, Topic topic,
			int mCurrentQuizIndex) {
		mView.setUserInfo(mUserInfo,topic,mCurrentQuizIndex);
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
