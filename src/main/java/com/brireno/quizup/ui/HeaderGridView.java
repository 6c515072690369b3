/*
 * Grid view that measures itself at its full content height, so it can sit inside a scrolling
 * parent and show every item.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HeaderGridView extends GridView {

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The large AT_MOST bound makes the grid measure all of its rows; shifting by 2 keeps the
		// size clear of the two mode bits in a MeasureSpec.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, expandSpec);
		
	}
}
