/*
 * Shifts a view vertically by offsetting its top margin from the value it had at construction.
 */
package com.brireno.quizup.ui;

import android.view.View;
import android.view.ViewGroup;

class MoveDistanceAnimatorHelper {
	final CollapsableListLayout layout;
	/**
	 * Matches the setMoveDistance setter name.
	 */
	private static final String PROPERTY_NAME = "moveDistance";
	
	/** 需要移动View */
	private final View mExpandView;
	
	/** 根据需要显示高度，修改LayoutParams */
	private ViewGroup.MarginLayoutParams mLayoutParams;
	
	/** 原始的TopMargin */
	private int orignalTopMargin;
	
	public MoveDistanceAnimatorHelper(CollapsableListLayout layout, View expandView) {
		this.layout = layout;
		this.mExpandView = expandView;
		mLayoutParams = (ViewGroup.MarginLayoutParams)
				mExpandView.getLayoutParams();
		// Stored once so each distance replaces the previous offset rather than adding to it; with
		// 10 and distance -30, topMargin becomes -20.
		orignalTopMargin = mLayoutParams.topMargin;
	}
	
	@SuppressWarnings("unused")
	public void setMoveDistance(int distance) {
		layout.LOG.debug("distance=" + distance);
		mLayoutParams.topMargin = orignalTopMargin + distance;
		// Reassigning the params makes the view lay out again.
		mExpandView.setLayoutParams(mLayoutParams);
	}

}
