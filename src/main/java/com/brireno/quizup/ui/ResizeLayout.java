/*
 * A RelativeLayout that passes each size change, with both the new and old dimensions, to one
 * registered listener after the framework has handled it.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
	

	private OnResizeListener mListener;

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Calling super first lets the framework record the new size before the listener runs.
		super.onSizeChanged(w, h, oldw, oldh);
		if(mListener != null){
			mListener.OnResize(w, h, oldw, oldh);
		}
	}

	public void setOnResizeListener(OnResizeListener l) {
		// Only one listener is held, so a later call replaces the earlier one, and null turns
		// notifications off.
		mListener = l;
	}

	public interface OnResizeListener {
		
		public void OnResize(int w, int h, int oldw, int oldh);
	}

}
