/*
 * Supplies a pull-to-refresh header whose visible activity is the circle view found by id in its
 * layout. The base LoadingLayout calls the Impl hooks as the pull state changes: refreshingImpl
 * starts the circle and resetImpl stops it, while the pull, release and drawable hooks do nothing.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.brireno.quizup.R;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Mode;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Orientation;
import com.brireno.ui.pull2refresh.internal.LoadingLayout;

public class QuizUpLoadingLayout extends LoadingLayout{
	
	private LoadingCircleView mLoadingCircleView;

	public QuizUpLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		
		// The lookup returns null if the layout has no view with this id, which is why both hooks
		// below check for null.
		mLoadingCircleView = (LoadingCircleView) findViewById(R.id.refresh_header_loading_view);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
	
	}

	@Override
	protected void pullToRefreshImpl() {
		
	}

	@Override
	protected void refreshingImpl() {
		if(mLoadingCircleView != null){
			mLoadingCircleView.startLoading();
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
		
	}

	@Override
	protected void resetImpl() {
		if(mLoadingCircleView != null){
			mLoadingCircleView.stopLoading();
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		// Zero is not a valid Android resource id, so no default loading drawable is named.
		return 0;
	}

}
