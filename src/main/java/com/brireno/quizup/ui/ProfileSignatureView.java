/*
 * Shows a profile header: a signature text centered in the upper area, and a location label with a
 * pin icon near the bottom. The side insets and the bottom gap both come from one eighth of the
 * screen width, not the width of this view. setUserInfo fills both texts, using placeholder
 * strings when they are empty, and makes the location label visible. The label stays hidden until
 * info is bound. onMeasure must run before onLayout, because onLayout positions both children from
 * their measured sizes.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.play.view.DrawableCenterTextView;

public class ProfileSignatureView extends ViewGroup{
	
	private final TextView mSignatureView;
	private final DrawableCenterTextView mLocationView;
	private final int screenWidth;
	private final int paddingBottom;
	public ProfileSignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSignatureView = new TextView(context);
		mSignatureView.setTextColor(getResources().getColor(R.color.white));
		mSignatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_size));
		mSignatureView.setGravity(Gravity.CENTER);
		mLocationView = new DrawableCenterTextView(context);
		Drawable mLocationDrawable = getResources().getDrawable(R.drawable.icon_profile_location);
		mLocationDrawable.setBounds(0, 0, mLocationDrawable.getMinimumWidth(), mLocationDrawable.getMinimumHeight());
		mLocationView.setCompoundDrawables(mLocationDrawable,null,null,null);
		mLocationView.setCompoundDrawablePadding(10);
		mLocationView.setTextColor(getResources().getColor(R.color.white));
		mLocationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_btn_size));
		final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		// also used as the horizontal inset of the signature text
		paddingBottom = (int)(screenWidth / 8f);
		mLocationView.setVisibility(View.GONE);
		addView(mSignatureView);
		addView(mLocationView);
	}
	public void setUserInfo(UserInfo mInfo) {
		if(mInfo != null){
			// A null or empty introduce shows the placeholder signature string.
			if(mInfo.introduce != null && !mInfo.introduce.equals(""))
				mSignatureView.setText(mInfo.introduce);
			else{
				mSignatureView.setText(getResources().getString(R.string.profile_btn_signature_empty));
				
			}
			// Location is shown for any non-null info, either with the city or with the
			// placeholder text.
			mLocationView.setVisibility(View.VISIBLE);
			if(mInfo.city != null && !mInfo.city.equals(""))
			{
				mLocationView.setText(mInfo.city);
			}
			else
			{
				mLocationView.setText(getResources().getString(R.string.profile_btn_location_empty));
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int linewidth = r - l;
		final int lineHeight = b -t;
		
		int lc_leftmargin = (linewidth - mLocationView.getMeasuredWidth()) / 2;
		// The label's bottom edge sits paddingBottom above the view bottom, e.g. height 600, inset
		// 135 and label 50 give top 415.
		int lc_top = lineHeight - paddingBottom - mLocationView.getMeasuredHeight();
		mLocationView.layout(lc_leftmargin, lc_top, lc_leftmargin +mLocationView.getMeasuredWidth(), lc_top + mLocationView.getMeasuredHeight());
		
		int ts_left = paddingBottom ;
		int ts_right = linewidth - paddingBottom;
		// The signature is centered in the space above the label, e.g. (600-135-50-100)/2 = 157
		// for a 100px signature, which sits centered in 0..415.
		int ts_top = (lineHeight - paddingBottom - mLocationView.getMeasuredHeight() - mSignatureView.getMeasuredHeight()) / 2;
		int ts_bottom = ts_top + mSignatureView.getMeasuredHeight();
		mSignatureView.layout(ts_left, ts_top, ts_right, ts_bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int linewidth = MeasureSpec.getSize(widthMeasureSpec);
		final int lineHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The signature is exactly the width minus both insets, e.g. 1080 - 2*135 = 810, so long
		// text wraps inside that width.
		mSignatureView.measure(MeasureSpec.makeMeasureSpec(linewidth - paddingBottom * 2, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lineHeight - paddingBottom ,MeasureSpec.AT_MOST));
		mLocationView.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lineHeight ,MeasureSpec.AT_MOST));
	}

}
