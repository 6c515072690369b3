/*
 * Holds one centred, white question text on a transparent background, inset horizontally by a
 * fixed padding. onMeasure gives the text the full height and the width minus the padding on both
 * sides. onLayout then places it at that padding and centres it vertically. The text starts
 * invisible, so callers set its content, make it visible and may animate it through the public
 * methods.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.R;

public final class QuestionContentView extends ViewGroup {
	private final PlayCustomTextView questionText;
	private final int padding;

	public QuestionContentView(Context context) {
		super(context);
		questionText = new PlayCustomTextView(context);
		questionText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		questionText.setGravity(Gravity.CENTER);
		questionText.setTextColor(getResources().getColor(android.R.color.white));
		questionText.setVisibility(INVISIBLE);

		padding = getResources().getDimensionPixelSize(R.dimen.play_margin_large);
		addView(questionText);
	}

	public final void animateQuestion(Animation anim) {
		questionText.startAnimation(anim);
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// onMeasure makes the text exactly as tall as the height spec, so this offset is 0 when
		// the view gets the height it was measured with.
		final int y = (b - t - questionText.getMeasuredHeight()) / 2;
		questionText.layout(padding, y, padding + questionText.getMeasuredWidth(), y
				+ questionText.getMeasuredHeight());
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		// For a width of 600 with a padding of 20, the text is 560 wide and is laid out from x 20
		// to 580.
		questionText.measure(MeasureSpec.makeMeasureSpec(w - 2 * padding, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	public final void setQuestionContent(String content) {
		questionText.setText(content);

	}

	public final void setQuestionContentVisibility(int visibility) {
		questionText.setVisibility(visibility);
	}
}
