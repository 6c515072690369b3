/*
 * Thin wrapper around LoadVSView that forwards visibility changes, a caller-supplied center
 * animation, and the start and stop of loading. Like the other load controllers, it registers
 * itself on the shared Otto bus in onShow and unregisters in onHide; it has no subscriber methods
 * of its own.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.view.LoadVSView;
import com.squareup.otto.Bus;

public class LoadVSViewController implements LoadViewController {

	private final LoadVSView mView;
	private final Context mContext;
	private Bus bus = QuizUpApplication.getBus();
	public LoadVSViewController(Context _context) {
		mContext = _context;
		mView = new LoadVSView(mContext);
		
	}
	
	@Override
	public View getView() {
		return mView;
	}
	
	public void setCenterAndProgressbarVisibility(int visibileState){
		mView.setCenterAndProgressbarVisibility(visibileState);
	}


	/**
	 * The caller builds the animation; this controller keeps no reference to it.
	 */
	public void startCenterLoadAnim(Animation mCenterLoadAnim) {
		mView.startCenterLoadAnim(mCenterLoadAnim);
		
	}

	public void startLoad() {
		mView.startLoad();
	}

	public void stopLoad() {
		mView.stopLoad();
	}

	public void setCenterLoadingVisibility(int visibility) {
		mView.setCenterLoadingVisibility(visibility);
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
