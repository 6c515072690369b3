/*
 * Builds its ImageView and TextView in the constructor, both hidden, and each setter fills one
 * child and shows it. setTextColor only restyles the label, so it leaves an unset label hidden.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Navigation bar button made of an icon and a label in a row. Each part shows only once it has
 * been given content.
 */
public class MImageButton extends LinearLayout {

	private final ImageView imageView;
	private final TextView textView;

	public MImageButton(Context context) {
		this(context, null);
	}

	public MImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		// 10 dp of horizontal padding, e.g. 20 px at density 2; vertical padding stays 0.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);

		imageView = new ImageView(context);
		// GONE, unlike INVISIBLE, takes no space, so a text-only button centres its label alone.
		imageView.setVisibility(View.GONE);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		// Size in sp, so it follows the user's font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setVisibility(View.GONE);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
		imageView.setVisibility(View.VISIBLE);
	}

	public void setText(String text) {
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
}
