/*
 * Drives the opponent-matching screen. The constructor builds a MatchOpponentView, starts its
 * entry, repeating and avatar animations, and picks the rim, tip text and loading drawable from
 * the play type. Animation-end events from the shared Otto bus then keep the loops going, with
 * each handler starting the next phase, and hide the view once the bottom fades out. The loops
 * continue only between onShow and onHide, while the controller is registered.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.BottomAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLayoutAppearEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaBottomInEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaBottomOutEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaTopInEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaTopOutEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingViewLeftRepeatEndEvent;
import com.brireno.quizup.loadinfo.util.LoadAnimUtil;
import com.brireno.quizup.loadinfo.view.MatchOpponentView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MatchOpponentViewController implements LoadViewController {

	private final MatchOpponentView mView;
	private final Context mContext;
	private Bus bus = QuizUpApplication.getBus();
	/**
	 * Static and never reset, so it is shared by every instance and the avatar sequence continues
	 * where the previous matching screen stopped.
	 */
	private static int resId = 0;
	private final LoadAnimUtil mLoadAnimUtil;
	public MatchOpponentViewController(Context _context,LoadAnimUtil loadAnimUtil,int playType) {
		mContext = _context;
		mView = new MatchOpponentView(mContext);
		mLoadAnimUtil = loadAnimUtil;
		mView.startAnimation(mLoadAnimUtil.getMatchLayoutAnimInFromTran());
		mView.startLoadingViewLeftRepeatAnim(mLoadAnimUtil.getMatchLoadingViewLeftRepeatAnim());
		// The top avatar starts with its out animation while the bottom one starts with its in
		// animation, so the two loops run out of phase.
		mView.startLoadingAvaTopAnim(mLoadAnimUtil.getLoadingAvaTopOutAnim());
		mView.startLoadingAvaBottomAnim(mLoadAnimUtil.getLoadingAvaBottomInAnim());
		// play type 3 matches against opposite-sex players
		if(playType==3)
		{
			mView.setLoadingAvatarRimLoveVisibility(View.VISIBLE);
			mView.setLoadingAvatarRimVisibility(View.INVISIBLE);
			mView.setTips(mContext.getResources().getString(R.string.loading_play_info_match_opposite_sex_friends));
			mView.setLoadingViews(R.drawable.ic_load_play_love_loading);
		}else{
			mView.setLoadingAvatarRimLoveVisibility(View.INVISIBLE);
			mView.setLoadingAvatarRimVisibility(View.VISIBLE);
			mView.setTips(mContext.getResources().getString(R.string.loading_play_info_match_friends));
			mView.setLoadingViews(R.drawable.ic_head_loading);
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	public void setTips(String tips) {
		mView.setTips(tips);
	}

	public void setLoadingAvatarRimVisibility(int invisible) {
		mView.setLoadingAvatarRimVisibility(invisible);
		
	}
	public void setLoadingAvatarRimLoveVisibility(int visibility) {
		mView.setLoadingAvatarRimLoveVisibility(visibility);
		
	}
	
	@Subscribe
	public void matchLayoutAnimInFromTran(MatchLayoutAppearEndEvent e) {
		mView.clearAnimation();
		mView.setVisibility(View.VISIBLE);
		// Cancel is enabled only after the entry animation ends.
		mView.setMatchCancelEnable(true);
	}
	
	@Subscribe
	public void bottomAlphaOut(BottomAlphaOutEndEvent e) {
		mView.clearAnimation();
		mView.setVisibility(View.GONE);
	}
	
	@Subscribe
	public void startLoadingViewLeftRepeatAnim(MatchLoadingViewLeftRepeatEndEvent e) {
		mView.startLoadingViewLeftRepeatAnim(mLoadAnimUtil.getMatchLoadingViewLeftRepeatAnim());
	}
	
	@Subscribe
	public void startLoadingAvaTopIn(MatchLoadingAvaTopOutEndEvent e) {
		mView.setLoadingAvaTopImageAssets(getRandomResString());
		mView.startLoadingAvaTopAnim(mLoadAnimUtil.getLoadingAvaTopInAnim());

	}
	
	@Subscribe
	public void startLoadingAvaTopOut(MatchLoadingAvaTopInEndEvent e) {
		mView.startLoadingAvaTopAnim(mLoadAnimUtil.getLoadingAvaTopOutAnim());

	}

	@Subscribe
	public void startLoadingAvaBottomIn(MatchLoadingAvaBottomOutEndEvent e) {
		mView.setLoadingAvaBottomImageAssets(getRandomResString());
		mView.startLoadingAvaBottomAnim(mLoadAnimUtil.getLoadingAvaBottomInAnim());

	}
	
	@Subscribe
	public void startLoadingAvaBottomOut(MatchLoadingAvaBottomInEndEvent e) {
		mView.startLoadingAvaBottomAnim(mLoadAnimUtil.getLoadingAvaBottomOutAnim());

	}

	/**
	 * Cycles through nine asset names: resId 0 gives default_avatar1.png, 8 gives
	 * default_avatar9.png, and 9 wraps back to default_avatar1.png.
	 */
	private String getRandomResString() {
		int avaResId = resId%9;
		resId++;
		String avaResIdStr = "default_avatar"+(avaResId+1)+".png";
		return avaResIdStr;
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
