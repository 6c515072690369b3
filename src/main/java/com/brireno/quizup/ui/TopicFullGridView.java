/*
 * A GridView that measures its full content height, laying out every row instead of scrolling, for
 * use inside a scrolling parent.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TopicFullGridView extends GridView {

	public TopicFullGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopicFullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicFullGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits a MeasureSpec has beside its mode.
		// With AT_MOST, the grid takes the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
