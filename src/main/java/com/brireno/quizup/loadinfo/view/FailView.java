/*
 * Shows a connection-failure screen with an icon, a title, a tip and one button, each centred
 * horizontally. The view listens to its own button: a tap disables it and posts LoadEventError on
 * the application bus, and setFailCancelEnable lets callers turn it back on. onMeasure lets each
 * child wrap its content within the view's size. onLayout stacks the icon, title and tip from the
 * top in steps of height/7 and pins the button near the bottom.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.LoadEventError;
import com.squareup.otto.Bus;

public final class FailView extends ViewGroup implements View.OnClickListener {
	
	private Bus bus = QuizUpApplication.getBus();
	
	private final ImageView icon;
	
	private final TextView titleText;
	
	private final TextView tipsText;
	
	private final TextView cancelButton;
	
	
	public FailView(Context context) {
		super(context);
		
		icon = new ImageView(context);
		icon.setImageResource(R.drawable.connect_fail);
		
		titleText = new TextView(context);
		titleText.setText(getResources().getString(R.string.connect_fail));
		titleText.setTextColor(getResources().getColor(2131099712));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.title_bar_text_size));
		
		tipsText = new TextView(context);
		tipsText.setText(getResources().getString(R.string.reload_tips));
		tipsText.setTextColor(getResources().getColor(2131099712));
		// Centre gravity keeps wrapped tip lines centred inside the tip's own box, while onLayout
		// only centres the box itself.
		tipsText.setGravity(Gravity.CENTER);
		tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(2131165311));
		tipsText.setPadding(getResources().getDimensionPixelSize(
				R.dimen.padding_big), 0, getResources()
				.getDimensionPixelSize(R.dimen.padding_big), 0);
		
		cancelButton = new TextView(context);
		
		cancelButton.setBackgroundResource(R.drawable.level_sharebtn_bg);
		cancelButton.setPadding(getResources().getDimensionPixelSize(
				2131165369),getResources().getDimensionPixelSize(
				2131165370),getResources().getDimensionPixelSize(
				2131165369),getResources().getDimensionPixelSize(
				2131165370));
		cancelButton.setText(getResources().getText(R.string.reload_again));
		cancelButton.setTextColor(getResources().getColor(2131099785));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.setting_text_size));	
		
		// This view handles the click itself, so onClick checks which view was tapped.
		cancelButton.setOnClickListener(this);
		
		setBackgroundColor(getResources().getColor(R.color.app_background));
		
		addView(icon);
		addView(titleText);
		addView(tipsText);
		addView(cancelButton);
	}
	
	@Override
	public final void onClick(View v) {
		// Only the button reacts. It stays disabled, so further taps post nothing until
		// setFailCancelEnable(true) is called.
		if(v == cancelButton){
			cancelButton.setEnabled(false);
			bus.post(new LoadEventError());
		}
	}

	@Override
	protected final void onLayout(boolean change, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int left;
		int top;
		
		// One step of height/7 drives the vertical spacing, for example 200 for a height of 1400.
		int iconMarginTop = height/7;
		
		// icon
		int iconWidth = icon.getMeasuredWidth();
		int iconHeight = icon.getMeasuredHeight();
		left = (width - iconWidth)/2;
		icon.layout(left, iconMarginTop, left + iconWidth, iconMarginTop + iconHeight);
		
		// text
		int titleWidth = titleText.getMeasuredWidth();
		int titleHeight = titleText.getMeasuredHeight();
		left = (width - titleWidth) / 2;
		// The title starts half a step below the icon's bottom edge. With a step of 200 and an
		// icon 300 tall, the icon ends at 500 and the title starts at 600.
		top = iconHeight + iconMarginTop * 3 / 2;
		titleText.layout(left, top, left + titleWidth, top + titleHeight);
		
		// tips
		int tipsWidth = tipsText.getMeasuredWidth();
		int tipsHeight = tipsText.getMeasuredHeight();
		left = (width - tipsWidth) / 2;
		// The tip starts two fifths of a step below the title's bottom edge, which is 80 for a
		// step of 200.
		top += titleHeight + iconMarginTop * 2/5;
		tipsText.layout(left, top, left + tipsWidth, top + tipsHeight);
		
		// button
		int buttonWidth = cancelButton.getMeasuredWidth();
		int buttonHeight = cancelButton.getMeasuredHeight();
		
		left = (width - buttonWidth) / 2;
		// The button's bottom sits padding_large above the view's bottom edge, whatever the
		// stacked items above it take up.
		top = height - buttonHeight - getResources()
				.getDimensionPixelSize(R.dimen.padding_large);
		
		cancelButton.layout(left, top, left + buttonWidth, top + buttonHeight);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sizes this view. Each child is then measured AT_MOST the full size,
		// which gives the wrapped sizes that onLayout reads.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		icon.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(height, 
						MeasureSpec.AT_MOST));
		titleText.measure(MeasureSpec.makeMeasureSpec(width, 
				MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(height, 
						MeasureSpec.AT_MOST));
		tipsText.measure(MeasureSpec.makeMeasureSpec(width, 
				MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(height, 
						MeasureSpec.AT_MOST));
		cancelButton.measure(MeasureSpec.makeMeasureSpec(width, 
				MeasureSpec.AT_MOST),MeasureSpec.makeMeasureSpec(height, 
						MeasureSpec.AT_MOST));
		
	}
	
	public final void setFailCancelEnable(boolean value) {
		cancelButton.setEnabled(value);
	}
	
	/**
	 * New text is re-measured on the next pass, and the button is recentred by onLayout.
	 */
	public final void setFailCancelText(String value) {
		cancelButton.setText(value);
	}
	
	public final void setFailTips(String value) {
		tipsText.setText(value);
	}
}
