/*
 * The title is built once in the constructor and centred in the whole bar, not between the
 * buttons. Each side keeps a reference to its current button so that a replacement can remove it
 * first. Buttons stretch to the bar's height and sit vertically centred at their edge.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a centred title with an optional button at each end. Setting a button replaces the
 * one on that side.
 */
public class MNavigationBar extends RelativeLayout {

	private final TextView middleTextView;
	private MImageButton leftButton;
	private MImageButton rightButton;

	public MNavigationBar(Context context) {
		this(context, null);
	}

	public MNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		middleTextView = new TextView(context);
		middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		middleTextView.setGravity(Gravity.CENTER);
		middleTextView.setSingleLine(true);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(middleTextView, params);
	}

	public void setMiddleText(String text) {
		middleTextView.setText(text);
	}

	public TextView getMiddleTextView() {
		return middleTextView;
	}

	public void setLeftNaviButton(MImageButton button) {
		if (leftButton != null) {
			// Without this removal the old button would stay on screen beside the new one.
			removeView(leftButton);
		}
		leftButton = button;
		// addView throws if the button already has a parent, so a button cannot be moved here from
		// another bar without removing it there first.
		addView(button, buttonParams(ALIGN_PARENT_LEFT));
	}

	public void setRightNaviButton(MImageButton button) {
		if (rightButton != null) {
			removeView(rightButton);
		}
		rightButton = button;
		addView(button, buttonParams(ALIGN_PARENT_RIGHT));
	}

	private static LayoutParams buttonParams(int side) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(side);
		params.addRule(CENTER_VERTICAL);
		return params;
	}
}
