/*
 * Builds a full-screen challenge status screen in code: a phone icon, a clock icon, a title, start
 * and cancel buttons, and a bottom tip, each centred horizontally. Most children start hidden.
 * Callers reveal them through the set...Visibility methods, swap texts with showChallengeStatus
 * and setChallengeTips, and run animations through the animate... methods. The two button
 * listeners read the package-private startButton, cancelButton and bus fields to disable the
 * tapped button and post an event. onMeasure lets each child wrap its content, and onLayout places
 * the children in proportions of the view's height around a line three quarters of the way down.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public final class ChallengeLoadView extends ViewGroup {
	
	/**
	 * Application-wide Otto bus. It is package-private so both click listeners can post on it.
	 */
	Bus bus = QuizUpApplication.getBus();
	
	private final ImageView phoneIcon;

	private final ImageView clockIcon;
	
	private final TextView titleText;
	
	/**
	 * Package-private so ChallengeStartListener can disable it when it is tapped.
	 */
	final TextView startButton;
	
	final TextView cancelButton;
	
	private final TextView bottomTips;
	
	/**
	 * Pixel gap from margin_border. It separates the two buttons, and when doubled it also
	 * separates the button row from the title above and the tip below.
	 */
	private final int spacing;

	public ChallengeLoadView(Context context) {
		super(context);
		
		phoneIcon = new ImageView(context);
		phoneIcon.setImageResource(R.drawable.conchallenge);
		
		clockIcon = new ImageView(context);
		clockIcon.setImageResource(R.drawable.clock);
		
		titleText = new TextView(context);
		titleText.setText(R.string.challenge_enter);
		titleText.setTextColor(getResources().getColor(android.R.color.white));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimensionPixelSize(R.dimen.setting_text_size_big));
		
		startButton = new TextView(context);
		startButton.setBackgroundResource(R.drawable.level_sharebtn_bg);
		startButton.setText(R.string.challenge_reconnect);
		startButton.setTextColor(getResources().getColor(R.color.text_title_color));
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.setting_text_size_big));
		startButton.setPadding(getResources().getDimensionPixelSize(
				R.dimen.padding_normal),
				getResources().getDimensionPixelSize(R.dimen.padding_low),
				getResources().getDimensionPixelSize(R.dimen.padding_normal),
				getResources().getDimensionPixelSize(R.dimen.padding_low));
		
		cancelButton = new TextView(context);
		cancelButton.setBackgroundResource(R.drawable.level_sharebtn_bg);
		cancelButton.setText(getResources().getString(R.string.reload_cancel));
		cancelButton.setTextColor(getResources().getColor(R.color.text_default_color));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.setting_text_size_big));
		cancelButton.setPadding(getResources().getDimensionPixelSize(
				R.dimen.padding_normal),
				getResources().getDimensionPixelSize(R.dimen.padding_low),
				getResources().getDimensionPixelSize(R.dimen.padding_normal),
				getResources().getDimensionPixelSize(R.dimen.padding_low));
		
		bottomTips = new TextView(context);
		bottomTips.setText(R.string.challenge_info);
		bottomTips.setTextColor(getResources().getColor(R.color.text_subtitle_color));
		bottomTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.notification_font_text_size));
		
		spacing = getResources().getDimensionPixelSize(R.dimen.margin_border);
		
		setBackgroundColor(getResources().getColor(R.color.app_background));
		
		// At first only the phone icon and the title show; the other children wait for their
		// visibility setters.
		clockIcon.setVisibility(View.GONE);
		startButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		bottomTips.setVisibility(View.GONE);
		
		// Each listener keeps this view so it can reach the buttons and the bus.
		startButton.setOnClickListener(new ChallengeStartListener(this));
		cancelButton.setOnClickListener(new ChallengeCancelListener(this));
		
		// addView order is the drawing order, so the children added later draw over the earlier
		// ones where they overlap.
		addView(phoneIcon);
		addView(clockIcon);
		addView(titleText);
		addView(startButton);
		addView(cancelButton);
		addView(bottomTips);
	}
	
	/**
	 * Switches the phone image, title and tip to their success variants and leaves every
	 * visibility as it is.
	 */
	public final void showChallengeStatus() {
		phoneIcon.setImageResource(R.drawable.conchallengeok);
		titleText.setText(R.string.challenge_reconnect_success);
		bottomTips.setText(R.string.challenge_reconnect_info);
	}
	
	public final void animatePhone(Animation anim) {
		phoneIcon.startAnimation(anim);
	}
	
	public final void animateClock(Animation anim) {
		clockIcon.startAnimation(anim);
	}
	
	public final void animateBottomTips(Animation anim) {
		bottomTips.startAnimation(anim);
	}
	
	public final void animateTitle(Animation anim) {
		titleText.startAnimation(anim);
	}
	
	public final void animateStartButton(Animation anim) {
		startButton.startAnimation(anim);
	}
	
	public final void animateCancelButton(Animation anim) {
		cancelButton.startAnimation(anim);
	}

	@Override
	protected final void onLayout(boolean change, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int left;
		int top;
		
		// phone
		int phoneMarginTop = height/10;
		int phoneHeight = phoneMarginTop * 4;
		int phoneWidth = phoneHeight / 2;
		left = (width - phoneWidth) / 2;
		phoneIcon.layout(left, phoneMarginTop, left + phoneWidth, phoneMarginTop + phoneHeight);
		
		// clock
		int clockMarginTop = (int) (0.18888889F * height);
		int clockWidth = (int) (0.22222222F * height);
		int clockHeight = (int) (0.22222222F * height);
		left = (width - clockWidth)/2;
		clockIcon.layout(left, clockMarginTop, left + clockWidth, clockMarginTop + clockHeight);
		
		// text
		int titleHeight = titleText.getMeasuredHeight();
		// The title's bottom edge sits 2*spacing above the top of a cancel-sized button centred on
		// the 3/4 line. It uses cancelButton's height even when both buttons show.
		top = height * 3 / 4 - cancelButton.getMeasuredHeight()/2 - spacing * 2 - titleHeight;
		int titleWidth = titleText.getMeasuredWidth();
		left = (width - titleWidth) / 2;
		titleText.layout(left, top, left + titleWidth, top + titleHeight);
		
		// button
		int buttonWidth;
		// buttonHeight is reused below to place the bottom tip.
		int buttonHeight;
		// With the start button gone, cancel is centred alone. Otherwise the two are centred as a
		// pair, start then spacing then cancel, and both take startButton's measured height.
		if(startButton.getVisibility() == GONE){
			buttonWidth = cancelButton.getMeasuredWidth();
			buttonHeight = cancelButton.getMeasuredHeight();
			top = height * 3 / 4 - buttonHeight / 2;
			left = (width - buttonWidth) / 2;
			cancelButton.layout(left, top, left+buttonWidth, top + buttonHeight);
		}else{
			int widthTotal = startButton.getMeasuredWidth() + spacing + cancelButton.getMeasuredWidth();
			buttonHeight = startButton.getMeasuredHeight();
			
			int startButtonWidth = startButton.getMeasuredWidth();
			buttonWidth = cancelButton.getMeasuredWidth();
			
			top = height * 3 / 4 - buttonHeight / 2;
			// Example: width 1000, start 200 wide, cancel 160 wide and spacing 20 give a pair 380
			// wide, so start spans 310 to 510 and cancel begins at 530.
			left = (width - widthTotal) / 2;
			startButton.layout(left, top, left+startButtonWidth, top + buttonHeight);
			left += startButtonWidth + spacing;
			cancelButton.layout(left, top, left+buttonWidth, top + buttonHeight);
		}
		
		// bottom tips
		int bottomWidth = bottomTips.getMeasuredWidth();
		int bottomHeight = bottomTips.getMeasuredHeight();
		left = (width - bottomWidth) / 2;
		// The tip starts 2*spacing below the bottom edge of the button row.
		top = height * 3 / 4 + buttonHeight/2 + spacing * 2;
		bottomTips.layout(left, top, left + bottomWidth, top + bottomHeight);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this view's own size. Each child is then measured AT_MOST the full
		// size so it wraps its content. onLayout uses these sizes for the text children, but it
		// sizes the phone and clock icons itself.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		phoneIcon.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		clockIcon.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		
		titleText.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		startButton.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
		cancelButton.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
		bottomTips.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST));
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE. Setting the start button to GONE through
	 * setChallengeStartVisibility switches onLayout to the single-button layout.
	 */
	public final void setBottomTipsVisibility(int value) {
		bottomTips.setVisibility(value);
	}
	
	public final void setChallengeCancelVisibility(int value) {
		cancelButton.setVisibility(value);
	}
	
	public final void setChallengeClockVisibility(int value) {
		clockIcon.setVisibility(value);
	}
	
	public final void setChallengePhoneVisibility(int value) {
		phoneIcon.setVisibility(value);
	}
	
	public final void setChallengeStartVisibility(int value) {
		startButton.setVisibility(value);
	}
	
	/**
	 * Replaces the title. The title is recentred on the next layout from its new measured width.
	 */
	public final void setChallengeTips(String value) {
		titleText.setText(value);
	}
}
