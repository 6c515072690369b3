/*
 * Lays out a full-screen panel holding two images, a headline text, start and cancel buttons and a
 * bottom hint, with positions computed from this view's own height. The buttons post click events
 * on the application's Otto bus after disabling themselves; the caller drives everything else
 * through the public setters, which toggle child visibility, start child animations and swap
 * texts. onMeasure measures each child as wrap-content up to the full size, and onLayout centers
 * every child horizontally, stacking the headline, the button row and the hint around three
 * quarters of the height.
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
import com.brireno.quizup.loadinfo.event.ChallengeCancelClickEvent;
import com.brireno.quizup.loadinfo.event.ChallengeStartClickEvent;
import com.squareup.otto.Bus;

public class LoadChallengeView extends ViewGroup {
	
	/**
	 * Fetched once at construction; both button click listeners post to this bus.
	 */
	private Bus bus = QuizUpApplication.getBus();
	
	private final TextView mChallengeTips, mChallengeStart, mChallengeCancel, mChallengeBottomTips;
	private final ImageView mChallengePhone, mChallengeClock;
	
	/**
	 * Horizontal margin in pixels, reused as the gap between the two buttons and, doubled, as the
	 * vertical space above and below the button row.
	 */
	private final int padding;
	
	public LoadChallengeView(Context context) {
		super(context);
		
		mChallengePhone = new ImageView(context);
		mChallengePhone.setImageResource(R.drawable.ic_phone);
		
		mChallengeClock = new ImageView(context);
		mChallengeClock.setImageResource(R.drawable.ic_clock);
		
		mChallengeTips = new TextView(context);
		mChallengeTips.setText(R.string.loading_play_info_challenge_your_friends);
		mChallengeTips.setTextColor(getResources().getColor(android.R.color.white));
		// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
		// being scaled a second time; the button texts below follow the same rule.
		mChallengeTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_challenge_tips_size));
		
		mChallengeStart = new TextView(context);
		mChallengeStart.setBackgroundResource(R.drawable.bg_btn_battle_select);
		mChallengeStart.setText(R.string.loading_play_info_start_now);
		mChallengeStart.setTextColor(getResources().getColor(R.color.challenge_start_text_color));
		mChallengeStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_challenge_tips_size));
		// Same left/right and top/bottom padding on both buttons, so equal texts would measure to
		// the same button size.
		mChallengeStart.setPadding(getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_left), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_top), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_left), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_top));
		
		mChallengeCancel = new TextView(context);
		mChallengeCancel.setBackgroundResource(R.drawable.bg_btn_battle_select);
		mChallengeCancel.setText(getResources().getString(R.string.cancel));
		mChallengeCancel.setTextColor(getResources().getColor(R.color.challenge_cancel_text_color));
		mChallengeCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_challenge_tips_size));
		mChallengeCancel.setPadding(getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_left), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_top), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_left), getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_padding_top));
		
		mChallengeBottomTips = new TextView(context);
		mChallengeBottomTips.setText(R.string.loading_play_info_challenge_bottom_tips);
		mChallengeBottomTips.setTextColor(getResources().getColor(R.color.challenge_bottom_tips_color));
		mChallengeBottomTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_challenge_bottom_tips));
		
		padding = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		
		setBackgroundColor(getResources().getColor(R.color.bg_play));
		    
		// Only the phone and the headline start visible; the caller must reveal the clock, buttons
		// and hint through the setters.
		mChallengeClock.setVisibility(View.GONE);
		mChallengeStart.setVisibility(View.GONE);
		mChallengeCancel.setVisibility(View.GONE);
		mChallengeBottomTips.setVisibility(View.GONE);
		
		mChallengeStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before posting so a quick second tap cannot post another event; nothing
				// in this class enables the button again.
				mChallengeStart.setEnabled(false);
				bus.post(new ChallengeStartClickEvent());
			}
		});
		
		mChallengeCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the start button: one post per view unless the caller enables it
				// again.
				mChallengeCancel.setEnabled(false);
				bus.post(new ChallengeCancelClickEvent());
			}
		});
		
		// Add order is drawing order, so the clock, added after the phone, is drawn on top where
		// the two overlap in onLayout.
		addView(mChallengePhone);
		addView(mChallengeClock);
		addView(mChallengeTips);
		addView(mChallengeStart);
		addView(mChallengeCancel);
		addView(mChallengeBottomTips);
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE as with any view.
	 */
	public void setChallengePhoneVisibility(int paramVisibility) {
		mChallengePhone.setVisibility(paramVisibility);
	}
	
	public void setChallengeClockVisibility(int paramVisibility) {
		mChallengeClock.setVisibility(paramVisibility);
	}
	
	public void setChallengeCancelVisibility(int paramVisibility) {
		mChallengeCancel.setVisibility(paramVisibility);
	}
	
	/**
	 * Whether start is GONE chooses between a lone centered cancel button and a two-button row in
	 * onLayout.
	 */
	public void setChallengeStartVisibility(int paramVisibility) {
		mChallengeStart.setVisibility(paramVisibility);
	}
	
	public void setBottomTipsVisibility(int paramVisibility) {
		mChallengeBottomTips.setVisibility(paramVisibility);
	}
	
	/**
	 * Only starts the animation on the child; the caller owns the Animation and any listener on
	 * it.
	 */
	public void challengePhoneStartAnim(Animation paramAnim) {
		mChallengePhone.startAnimation(paramAnim);
	}
	
	public void challengeClockStartAnim(Animation paramAnim) {
		mChallengeClock.startAnimation(paramAnim);
	}
	
	
	public void challengeBottomTipsStartAnim(Animation paramAnim) {
		mChallengeBottomTips.startAnimation(paramAnim);
	}
	
	public void setChallengeTips(String paramTips) {
		mChallengeTips.setText(paramTips);
	}
	
	public void challengeTipsStartAnim(Animation paramAnim) {
		mChallengeTips.startAnimation(paramAnim);
	}
	
	public void challengeStartStartAnim(Animation paramAnim) {
		mChallengeStart.startAnimation(paramAnim);
	}
	
	public void challengeCancelStartAnim(Animation paramAnim) {
		mChallengeCancel.startAnimation(paramAnim);
	}
	
	/**
	 * Swaps the phone image, the headline and the hint to an alternate set; onLayout centers by
	 * measured width, so the new text widths apply after the next measure pass.
	 */
	public void setLoveLayout() {
		mChallengePhone.setImageResource(R.drawable.ic_phone_love_game);
		mChallengeTips.setText(R.string.loading_play_info_match_wait_fate);
		mChallengeBottomTips.setText(R.string.loading_play_info_challenge_bottom_tips_2);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// All positions below are derived from these bounds, relative to this view's own origin.
		final int width = r - l;
		final int height = b - t;
		
		int childWidth = 0;
		int childHeight = 0;
		int topY = 0;
		int leftX = 0;
		
		// challenge phone layout
		childHeight = height / 10 * 4;
		// Phone is 4/10 of the height tall and half that wide, starting 1/10 down; height/10 is
		// taken first, so with height 1005 it is 400 tall, 200 wide, top 100, ignoring the image's
		// measured size.
		childWidth = childHeight / 2;
		
		leftX = (width - childWidth) / 2; 
		topY = height / 10;
		mChallengePhone.layout(leftX, topY, leftX + childWidth, topY + childHeight);
		
		// challenge clock layout
		childWidth = (int) (height * 0.22222222f);
		// Clock is a square of about 2/9 of the height, placed about 17/90 down; with height 900
		// it is near 200 px square starting near 170, inside the phone's 90 to 450 span.
		childHeight = childWidth;
		
		leftX = (width - childWidth) /2;
		topY = (int) (height * 0.18888889f);
		mChallengeClock.layout(leftX, topY, leftX + childWidth, topY + childHeight);
		
		// challenge tips layout
		childHeight = mChallengeTips.getMeasuredHeight();
		// Headline bottom sits above the button row by 2 * padding; with height 800, cancel 60
		// tall and padding 20 its bottom is 600 - 30 - 40 = 530.
		childWidth = mChallengeTips.getMeasuredWidth();
		
		leftX = (width - childWidth) / 2;
		// Uses the cancel button's height even when the start button is shown, since the row is
		// centered on the same 3/4 line either way.
		topY = height * 3 / 4 - mChallengeCancel.getMeasuredHeight() / 2 - padding * 2 - childHeight;
		mChallengeTips.layout(leftX, topY, leftX + childWidth, topY + childHeight);
		
		// challenge start && cancel layout
		if(mChallengeStart.getVisibility() == View.GONE) {
			// Start hidden: only cancel is placed, its center on the 3/4 height line, whatever
			// cancel's own visibility is.
			childWidth = mChallengeCancel.getMeasuredWidth();
			childHeight = mChallengeCancel.getMeasuredHeight();
			
			topY = height * 3 / 4 - childHeight / 2;
			
			leftX = (width - childWidth) / 2;
			mChallengeCancel.layout(leftX, topY, leftX + childWidth, topY + childHeight);
		} else {
			
			// Row width is start + gap + cancel, centered; with width 720, start 200, cancel 160
			// and padding 20 the row is 380 wide, so start spans 170-370 and cancel 390-550.
			childWidth = mChallengeStart.getMeasuredWidth() + padding + mChallengeCancel.getMeasuredWidth();
			// Both buttons take the start button's measured height, so the cancel button's own
			// height is not used in this branch.
			childHeight = mChallengeStart.getMeasuredHeight();
			
			int challengeStartW = mChallengeStart.getMeasuredWidth();
			int challengeCancelW = mChallengeCancel.getMeasuredWidth();
			
			topY = height * 3 / 4 - childHeight / 2;
			
			leftX = (width - childWidth) / 2;
			mChallengeStart.layout(leftX, topY, leftX + challengeStartW, topY + childHeight);
			
			leftX = leftX + challengeStartW + padding;
			mChallengeCancel.layout(leftX, topY, leftX + challengeCancelW, topY + childHeight);
		}
		// Height of whichever row branch ran, needed to place the hint below it.
		int operateHeight = childHeight;
	
		// challenge bottom tips layout, placed below the start/cancel buttons
		childWidth = mChallengeBottomTips.getMeasuredWidth();
		childHeight = mChallengeBottomTips.getMeasuredHeight();
		
		leftX = (width - childWidth) / 2;
		// Hint top mirrors the headline gap: 3/4 height plus half the row plus 2 * padding; with
		// height 800, row 60 and padding 20 it starts at 600 + 30 + 40 = 670.
		topY = height * 3 / 4 + operateHeight / 2 + padding * 2;
		mChallengeBottomTips.layout(leftX, topY, leftX + childWidth, topY + childHeight);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// View.onMeasure sets this view's own size from the specs; the children still need their
		// own measure calls for onLayout to read their sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Sizes are read without checking the spec mode, so they bound the children exactly as
		// given.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// AT_MOST lets each child measure at its wrap-content size capped by this view's size;
		// onLayout uses these measured sizes for the texts and buttons, while the two images are
		// sized by height fractions instead.
		mChallengePhone.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mChallengeClock.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mChallengeTips.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mChallengeStart.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mChallengeCancel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mChallengeBottomTips.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}
}
