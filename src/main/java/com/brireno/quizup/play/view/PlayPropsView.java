/*
 * Shows a row of three tappable text buttons (a priced item button and a like/dislike pair) and
 * turns their taps into events posted on the application's shared Otto bus. The constructor builds
 * the children, loads the normal and pressed icons once and starts the group invisible. Callers
 * then show it, set the price, call initLikeAndUnLike with the current question id and switch the
 * looks through the click and item methods. onMeasure splits the width into 3:2:2 shares after
 * four paddings, and onLayout places the children left to right in that order, each centred
 * vertically.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.LikeOrUnLikeQuestionEvent;
import com.brireno.quizup.event.PropsClickEvent;
import com.squareup.otto.Bus;

public class PlayPropsView extends ViewGroup{
	
	private Bus bus;
	
	/**
	 * Question id sent with each like/dislike event; it stays 0 until initLikeAndUnLike stores
	 * one.
	 */
	private int qid;
	
	private final TextView mPlayProps;
	private final TextView mPlayLike;
	private final TextView mPlayNotLike;
	
	/**
	 * Normal and pressed icons, loaded once in the constructor; every state method swaps between
	 * these same instances.
	 */
	private final Drawable drawableCoinRemove,drawableCoinRemovePress,drawableLike,drawableLikePress,drawableNotLike,drawableNotLikePress;
	//私有资源常数-像素
	private final int padding;

	public PlayPropsView(Context context) {
		super(context);
		
		bus = QuizUpApplication.getBus();
		//私有资源初始化
		drawableCoinRemove = getResources().getDrawable(R.drawable.icon_battle_remove_coin);
		// setCompoundDrawables draws a drawable at its own bounds, and a fresh drawable's bounds
		// are empty, so each icon is given bounds of its minimum width and height here or it would
		// not show.
		drawableCoinRemove.setBounds(0, 0, drawableCoinRemove.getMinimumWidth(), drawableCoinRemove.getMinimumHeight());
		drawableCoinRemovePress = getResources().getDrawable(R.drawable.icon_battle_remove_pressed_coin);
		drawableCoinRemovePress.setBounds(0, 0, drawableCoinRemovePress.getMinimumWidth(), drawableCoinRemovePress.getMinimumHeight());
		
		drawableLike = getResources().getDrawable(R.drawable.icon_battle_up);
		drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
		drawableLikePress = getResources().getDrawable(R.drawable.icon_battle_up_pressed);
		drawableLikePress.setBounds(0, 0, drawableLikePress.getMinimumWidth(), drawableLikePress.getMinimumHeight());
		
		drawableNotLike = getResources().getDrawable(R.drawable.icon_battle_down);
		drawableNotLike.setBounds(0, 0, drawableNotLike.getMinimumWidth(), drawableNotLike.getMinimumHeight());
		drawableNotLikePress = getResources().getDrawable(R.drawable.icon_battle_down_pressed);
		drawableNotLikePress.setBounds(0, 0, drawableNotLikePress.getMinimumWidth(), drawableNotLikePress.getMinimumHeight());
		
		// Gap in pixels used around and between the three children in onMeasure and onLayout.
		padding = getResources().getDimensionPixelSize(R.dimen.play_props_padding);
		
		mPlayProps = new DrawableCenterTextView(context);
		mPlayProps.setBackgroundResource(R.drawable.ic_battle_remove_bg);
		mPlayProps.setCompoundDrawables(drawableCoinRemove, null, null, null);
		// Initial price text; setPropsPrice replaces it.
		mPlayProps.setText("100");
		// Icon-to-text gap of 10 raw pixels, not scaled by screen density.
		mPlayProps.setCompoundDrawablePadding(10);
		mPlayProps.setTextColor(getResources().getColor(R.color.props_remove_coin));
		
		mPlayLike = new DrawableCenterTextView(context);
		mPlayLike.setBackgroundResource(R.drawable.ic_battle_up_down_bg);
		mPlayLike.setCompoundDrawables(drawableLike, null, null, null);
		mPlayLike.setText(getResources().getText(R.string.play_like));
		mPlayLike.setCompoundDrawablePadding(10);
		mPlayLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_props_textsize));
		mPlayLike.setTextColor(getResources().getColor(R.color.props_like));
		
		mPlayNotLike = new DrawableCenterTextView(context);
		mPlayNotLike.setBackgroundResource(R.drawable.ic_battle_up_down_bg);
		mPlayNotLike.setCompoundDrawables(drawableNotLike, null, null, null);
		mPlayNotLike.setText(getResources().getString(R.string.play_not_like));
		mPlayNotLike.setCompoundDrawablePadding(10);
		mPlayNotLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.play_props_textsize));
		mPlayNotLike.setTextColor(getResources().getColor(R.color.props_not_like));
		
		mPlayProps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts an event that carries no price or question id.
				bus.post(new PropsClickEvent());
			}
		});
		
		mPlayLike.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reads qid at tap time, so the id last stored by initLikeAndUnLike is the one
				// sent; true here marks a like, and false in the listener below marks a dislike.
				bus.post(new LikeOrUnLikeQuestionEvent(qid, true));
			}
			
		});
		
		mPlayNotLike.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				bus.post(new LikeOrUnLikeQuestionEvent(qid, false));
			}
			
		});
		
		// Hidden until a caller uses setPropsViewVisibility; INVISIBLE still takes layout space,
		// unlike GONE.
		setVisibility(View.INVISIBLE);
		addView(mPlayProps);
		addView(mPlayLike);
		addView(mPlayNotLike);
	}
	
	public void setPropsViewVisibility(int paramVisibility){
		setVisibility(paramVisibility);
	}
	
	public void startPropsViewAnim(Animation paramAnimation){
		startAnimation(paramAnimation);
	}
	/**
	 * Passing false disables the item button and applies the pressed background, icon and colour,
	 * the same as canntUseItem. Passing true only re-enables it and keeps whatever look it had;
	 * resumeItem is what restores the normal look.
	 */
	public void setClickAble(boolean paramClickable){
		mPlayProps.setEnabled(paramClickable);
		if(!paramClickable){
		    mPlayProps.setBackgroundResource(R.drawable.ic_battle_remove_pressed);
		    mPlayProps.setCompoundDrawables(drawableCoinRemovePress, null, null, null);
		    mPlayProps.setCompoundDrawablePadding(10);
		    mPlayProps.setTextColor(getResources().getColor(R.color.props_remove_coin_press));
		}
	}
	
	public void setPropsPrice(String paramPropsPrice){
		mPlayProps.setText(paramPropsPrice);
	}
	
	/**
	 * Re-enables the item button and restores the exact look the constructor gave it.
	 */
	public void resumeItem(){
		mPlayProps.setEnabled(true);
		mPlayProps.setBackgroundResource(R.drawable.ic_battle_remove_bg);
		mPlayProps.setCompoundDrawables(drawableCoinRemove, null, null, null);
		mPlayProps.setCompoundDrawablePadding(10);
		mPlayProps.setTextColor(getResources().getColor(R.color.props_remove_coin));
	}
	
	public void canntUseItem(){
		mPlayProps.setEnabled(false);
		mPlayProps.setBackgroundResource(R.drawable.ic_battle_remove_pressed);
		mPlayProps.setCompoundDrawables(drawableCoinRemovePress, null, null, null);
		mPlayProps.setCompoundDrawablePadding(10);
		mPlayProps.setTextColor(getResources().getColor(R.color.props_remove_coin_press));
	}
	
	/**
	 * Stores the question id for later like/dislike events and returns both buttons to the
	 * unpressed look, clearing any state left from the previous question.
	 */
	public void initLikeAndUnLike(int paramQid){
		this.qid = paramQid;
		mPlayLike.setCompoundDrawables(drawableLike, null, null, null);
		mPlayLike.setCompoundDrawablePadding(10);
		mPlayLike.setTextColor(getResources().getColor(R.color.props_like));
		mPlayNotLike.setCompoundDrawables(drawableNotLike, null, null, null);
		mPlayNotLike.setCompoundDrawablePadding(10);
		mPlayNotLike.setTextColor(getResources().getColor(R.color.props_not_like));
	}
	
	/**
	 * Like and dislike act as a pair: selecting like highlights it and resets dislike, while
	 * deselecting resets only like and leaves dislike as it was. clickUnLike mirrors this with the
	 * roles swapped.
	 */
	public void clickLike(boolean isLike){
		
		if(isLike){
			mPlayLike.setCompoundDrawables(drawableLikePress, null, null, null);
			mPlayLike.setCompoundDrawablePadding(10);
			mPlayLike.setTextColor(getResources().getColor(R.color.props_like_press));
			mPlayNotLike.setCompoundDrawables(drawableNotLike, null, null, null);
			mPlayNotLike.setCompoundDrawablePadding(10);
			mPlayNotLike.setTextColor(getResources().getColor(R.color.props_not_like));
		}else{
			mPlayLike.setCompoundDrawables(drawableLike, null, null, null);
			mPlayLike.setCompoundDrawablePadding(10);
			mPlayLike.setTextColor(getResources().getColor(R.color.props_like));
		}    
	}
	
	public void clickUnLike(boolean isUnLike){
		if(isUnLike){
			mPlayNotLike.setCompoundDrawables(drawableNotLikePress, null, null, null);
			mPlayNotLike.setCompoundDrawablePadding(10);
			mPlayNotLike.setTextColor(getResources().getColor(R.color.props_not_like_press));
			
			mPlayLike.setCompoundDrawables(drawableLike, null, null, null);
			mPlayLike.setCompoundDrawablePadding(10);
			mPlayLike.setTextColor(getResources().getColor(R.color.props_like));
			
		}else{
			mPlayNotLike.setCompoundDrawables(drawableNotLike, null, null, null);
			mPlayNotLike.setCompoundDrawablePadding(10);
			mPlayNotLike.setTextColor(getResources().getColor(R.color.props_not_like));
		}
		
	}
	
	/**
	 * Puts the item button at x = padding and each later child one padding after the previous
	 * right edge; every child is centred vertically as (height - childHeight) / 2. Dislike reuses
	 * the like width, which fits because onMeasure gives both the same width. With padding 20 and
	 * widths 274 and 182, the x ranges are 20–294, 314–496 and 516–698.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mHeight = b - t;
		int mPlayPropsMeasuredWidth = mPlayProps.getMeasuredWidth();
		int mPlayLikeMeasuredWidth = mPlayLike.getMeasuredWidth();
		int leftX = padding;
		int topY = (mHeight - mPlayProps.getMeasuredHeight()) / 2;
		mPlayProps.layout(leftX, topY, leftX + mPlayPropsMeasuredWidth, topY + mPlayProps.getMeasuredHeight());
		leftX = padding + mPlayPropsMeasuredWidth + padding; 
		topY = (mHeight - mPlayLike.getMeasuredHeight()) / 2;
		mPlayLike.layout(leftX, topY, leftX + mPlayLikeMeasuredWidth, topY + mPlayLike.getMeasuredHeight());
		leftX = padding + mPlayPropsMeasuredWidth + padding + mPlayLikeMeasuredWidth + padding;
		topY = (mHeight - mPlayNotLike.getMeasuredHeight()) / 2;
		mPlayNotLike.layout(leftX, topY, leftX + mPlayLikeMeasuredWidth, topY + mPlayNotLike.getMeasuredHeight());
	}
	/**
	 * Subtracts four paddings (left, two gaps, right), then gives 3/7 of the rest to the item
	 * button and 2/7 to each of the other two, each at that exact width and at most the full
	 * height. Example: width 720 and padding 20 leave 640, so 640*3/7 = 274 and 640*2/7 = 182.
	 * Integer division leaves the 2 spare pixels at the right end.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets the group's own size from the specs before the children are
		// measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int mPlayPropsMeasureWidth = (width - padding * 4) * 3 / 7;
		int mPlayLikeMeasureWidth = (width - padding * 4) * 2 / 7;
		mPlayProps.measure(MeasureSpec.makeMeasureSpec(mPlayPropsMeasureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height , MeasureSpec.AT_MOST));
		mPlayLike.measure(MeasureSpec.makeMeasureSpec(mPlayLikeMeasureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		mPlayNotLike.measure(MeasureSpec.makeMeasureSpec(mPlayLikeMeasureWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}
	
}
