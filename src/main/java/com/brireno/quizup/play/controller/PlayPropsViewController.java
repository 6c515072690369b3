/*
 * Shows the props bar on the play screen and forwards setters for price, clickability and like or
 * unlike state to the view. On RoundTipsEndEvent it starts a fade built with the answer-list
 * timing, a 2500 ms delay and 500 ms duration, so the bar appears along with the answer options.
 * The fade's listener then posts PropsAppearEndEvent, which this controller receives to make the
 * bar visible. It reacts to these events only while registered, between onShow and onHide.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.PropsAppearEndEvent;
import com.brireno.quizup.event.RoundTipsEndEvent;
import com.brireno.quizup.play.anim.PlayAnimUtil;
import com.brireno.quizup.play.view.PlayPropsView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 游戏界面 道具
 */
public class PlayPropsViewController implements ViewController {

	private final Context mContext;
	private final PlayPropsView mView;
	/**
	 * Built once in the constructor; its listener posts the same PropsAppearEndEvent instance each
	 * time the fade ends.
	 */
	private final Animation propsViewAnimIn;

	private final Bus bus = QuizUpApplication.getBus();

	public PlayPropsViewController(Context context, PlayAnimUtil playAnimUtil) {
		mContext = context;
		mView = new PlayPropsView(mContext);
		propsViewAnimIn = playAnimUtil.getAnListAnimFromAlpha(new PropsAppearEndEvent());
	}

	public View getView() {
		return mView;
	}
	
	@Subscribe
	public void startViewAnimIn(RoundTipsEndEvent event) {
		// 道具列表框动画
		mView.startPropsViewAnim(propsViewAnimIn);
	}

	@Subscribe
	public void propsAppearEnd(PropsAppearEndEvent event) {
		mView.setPropsViewVisibility(View.VISIBLE);
	}

	public void setClickAble(boolean clickAble) {
		mView.setClickAble(clickAble);
	}

	public void setViewVisibility(int visibility) {
		mView.setPropsViewVisibility(visibility);		
	}

	public void resumeItem() {
		mView.resumeItem();
	}

	public void canntUseItem() {
		mView.canntUseItem();
	}

	public void setPropsPrice(String price) {
		mView.setPropsPrice(price);
	}
	
	
	public void initLikeAndUnLike(int objectId) {
		mView.initLikeAndUnLike(objectId);
	}
	
	public void clickLike(boolean isLike) {
		mView.clickLike(isLike);
	}
	
	public void clickUnLike(boolean isUnLike) {
		mView.clickUnLike(isUnLike);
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
