/*
 * Draws a placeholder tile for adding a magazine: a rounded background fills the whole tile, and
 * an icon with a tip text below it sits centered on top. onMeasure gives the background exactly
 * the size this view receives and lets the icon and text wrap their content within that size.
 * onLayout then places all three children from those measured sizes, so it relies on the measure
 * pass having run first. The children are added background first, so the icon and text draw over
 * it.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.ui.views.RoundedImageView;

public class ProfileAddMagazineView extends ViewGroup{

	private final View mMagazineCover;
	private final ImageView mAddView;
	private final TextView mAddTips;
	
	public ProfileAddMagazineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMagazineCover = new RoundedImageView(context);
		mMagazineCover.setBackgroundResource(R.drawable.bg_add_magazine_cover);
		
		mAddView = new ImageView(context);
		mAddView.setImageResource(R.drawable.icon_magazine_new);
		mAddTips = new TextView(context);
		mAddTips.setTextColor(getResources().getColor(R.color.profile_magazine_add_tips_color));
		mAddTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_size));
		mAddTips.setGravity(Gravity.CENTER);
		mAddTips.setText(getResources().getString(R.string.profile_add_magazine_tips));
		addView(mMagazineCover);
		addView(mAddView);
		addView(mAddTips);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int linewidth = r - l;
		final int lineHeight = b - t;
		
		int mMagazineCoverWidth = mMagazineCover.getMeasuredWidth();
		int mMagazineCoverHeight = mMagazineCover.getMeasuredHeight();
		// The cover starts at the origin and uses its measured size, which onMeasure set to the
		// full size of this view, so it covers the whole tile.
		mMagazineCover.layout(0, 0, mMagazineCoverWidth, mMagazineCoverHeight);
		
		// icon and tip text are centered together, separated by a 10px gap
		int mAddViewWidth = mAddView.getMeasuredWidth();
		int mAddViewHeight = mAddView.getMeasuredHeight();
		int mAddTipsHeight = mAddTips.getMeasuredHeight();
		int mAddTipsWidth = mAddTips.getMeasuredWidth();
		// Despite its name, megaddLeft is the top edge of the icon. The icon, the gap and the text
		// are centered vertically as one block, e.g. height 200, icon 60 and text 30 give
		// (200-60-30-10)/2 = 50, so the icon spans 50..110 and the text spans 120..150.
		int megaddLeft = (lineHeight - mAddViewHeight - mAddTipsHeight - 10 ) / 2;
		// Despite its name, megaddRight is the left edge of the icon, centered horizontally, e.g.
		// width 300 and icon 60 give 120.
		int megaddRight = (linewidth - mAddViewWidth) / 2;
		mAddView.layout(megaddRight, megaddLeft, megaddRight + mAddViewWidth, megaddLeft + mAddViewHeight);
		int megtipLeft = megaddLeft + mAddViewHeight + 10;
		int megaddRight2 = (linewidth - mAddTipsWidth) / 2;
		mAddTips.layout(megaddRight2, megtipLeft, megaddRight2  + mAddTipsWidth, megtipLeft + mAddTipsHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure records this view's own size from the specs; the children below are then
		// fitted to the same width and height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int linewidth = MeasureSpec.getSize(widthMeasureSpec);
		final int lineHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		mMagazineCover.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.EXACTLY));
		mAddView.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.AT_MOST));
		mAddTips.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.AT_MOST));
	}

}
