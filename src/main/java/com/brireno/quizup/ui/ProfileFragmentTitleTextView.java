/*
 * Draws a tab-style header: a title with an optional "/ count" suffix, centered together, and
 * under them either a full-width normal line or a shorter, inset selected line. setNormal switches
 * between the two looks by changing the title color and which line is visible, and setCount shows
 * or hides the suffix. onMeasure recomputes the inset of the selected line as one eighth of the
 * width and sizes every child. onLayout places the title and count from their measured widths and
 * draws both lines directly under the title. The two constructors build the same children and
 * differ only in how the two lines are colored.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.quizup.R;

public class ProfileFragmentTitleTextView extends ViewGroup {

	private final TextView mTitle;
	private final TextView mCount;
	private final View mBottomLine;
	private final View mBottomNormalLine;
	/**
	 * Line thickness in pixels; onMeasure subtracts it from the height given to the texts, so the
	 * texts and the line together fill the view.
	 */
	private final int bottomLineHeight;
	/**
	 * Starts from a resource value, but each measure pass overwrites it with width / 8, and
	 * onLayout uses that value.
	 */
	private int bottomLineMargin;

	public ProfileFragmentTitleTextView(Context context) {
		super(context);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_size));
		
		mCount = new TextView(context);
		mCount.setGravity(Gravity.CENTER);
		mCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_count_size));
		mCount.setPadding(getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_count_paddingleft), 0, 0, 0);
		
		mBottomLine = new View(context);
		mBottomLine.setBackgroundColor(getResources().getColor(R.color.profile_fragment_title_bottom_line_selected));
		mBottomNormalLine = new View(context);
		mBottomNormalLine.setBackgroundColor(getResources().getColor(R.color.profile_fragment_title_bottom_line_normal));
		bottomLineHeight = getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_bottom_line_height);
		bottomLineMargin = getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_bottom_line_margin);
		mTitle.setTextColor(getResources().getColor(R.color.profile_fragment_title_text_normal));
		mCount.setTextColor(getResources().getColor(R.color.profile_fragment_title_count_color));
		// The view starts in the unselected look with the count hidden, so setNormal(true) does
		// not change how it appears at first.
		mBottomNormalLine.setVisibility(View.VISIBLE);
		mBottomLine.setVisibility(View.GONE);
		mCount.setVisibility(View.GONE);
		addView(mTitle);
		addView(mCount);
		addView(mBottomNormalLine);
		addView(mBottomLine);
	}
	
	
	/**
	 * XML-inflation constructor; it draws the selected line from a drawable and the normal line in
	 * the tab background color instead of the two line colors used above.
	 */
	public ProfileFragmentTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_size));
		
		mCount = new TextView(context);
		mCount.setGravity(Gravity.CENTER);
		mCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_count_size));
		mCount.setPadding(getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_count_paddingleft), 0, 0, 0);
		
		mBottomLine = new View(context);
		mBottomLine.setBackgroundResource(R.drawable.titile_tab_select);
		mBottomNormalLine = new View(context);
		mBottomNormalLine.setBackgroundColor(getResources().getColor(R.color.main_activity_tab_bg));
		bottomLineHeight = getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_bottom_line_height);
		bottomLineMargin = getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_bottom_line_margin);
		mTitle.setTextColor(getResources().getColor(R.color.profile_fragment_title_text_normal));
		mCount.setTextColor(getResources().getColor(R.color.profile_fragment_title_count_color));
		mBottomNormalLine.setVisibility(View.VISIBLE);
		mBottomLine.setVisibility(View.GONE);
		mCount.setVisibility(View.GONE);
		addView(mTitle);
		addView(mCount);
		addView(mBottomNormalLine);
		addView(mBottomLine);
	}

	public void setText(String title){
		mTitle.setText(title);
	}

	/**
	 * A null or empty count hides the suffix; otherwise "5" is shown as "/ 5".
	 */
	public void setCount(String count) {
		if(count != null && !count.isEmpty()){
			mCount.setVisibility(View.VISIBLE);
			mCount.setText("/ "+count);
		}else{
			mCount.setVisibility(View.GONE);
		}
	}
	/**
	 * true shows the normal title color and the full-width line; false shows the selected title
	 * color and the inset line. Each state hides the other line.
	 */
	public void setNormal(boolean isNormal) {
		if (isNormal) {
			mTitle.setTextColor(getResources().getColor(
					R.color.profile_fragment_title_text_normal));
			mBottomNormalLine.setVisibility(View.VISIBLE);
			mBottomLine.setVisibility(View.INVISIBLE);
		} else {
			mTitle.setTextColor(getResources().getColor(
					R.color.profile_fragment_title_text_selected));
			mBottomNormalLine.setVisibility(View.INVISIBLE);
			mBottomLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int linewidth = r - l;
		int tmh_width = mTitle.getMeasuredHeight();
		int tmt_width = mTitle.getMeasuredWidth();
		int tmct_width = mCount.getMeasuredWidth();
		
		// title and count are centered as one block
		int ntm_top = (linewidth - (tmt_width + tmct_width)) / 2;
		mTitle.layout(ntm_top, 0, ntm_top + tmt_width, tmh_width);
		mCount.layout(ntm_top + tmt_width, 0, ntm_top + tmt_width + tmct_width, tmh_width);
		
		// Both lines start at y = title height, directly under the text. The selected line is
		// inset by bottomLineMargin on each side, e.g. width 400 gives margin 50 and a line from
		// 50 to 350.
		final int bottomLine_width = mBottomLine.getMeasuredWidth();
		mBottomLine.layout(bottomLineMargin, tmh_width, bottomLineMargin
				+ bottomLine_width, tmh_width + bottomLineHeight);
		mBottomNormalLine.layout(0, tmh_width, 0 + linewidth, tmh_width
				+ bottomLineHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int linewidth = MeasureSpec.getSize(widthMeasureSpec);
		final int lineHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The title and count get exactly the height left above the line, and their centered
		// gravity keeps the text vertically centered in that band.
		mTitle.measure(
				MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(lineHeight - bottomLineHeight,
						MeasureSpec.EXACTLY));
		mCount.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(lineHeight - bottomLineHeight,MeasureSpec.EXACTLY));
		// With width 400 the margin becomes 50, and the selected line is measured at 400 - 2*50 =
		// 300, which matches its inset in onLayout.
		bottomLineMargin = linewidth / 8;
		mBottomLine.measure(MeasureSpec.makeMeasureSpec(linewidth - bottomLineMargin * 2,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				bottomLineHeight, MeasureSpec.EXACTLY));
		mBottomNormalLine.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bottomLineHeight, MeasureSpec.EXACTLY));

	}
}
