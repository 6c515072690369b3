/*
 * Custom ViewGroup that inflates one LinearLayout as its only child and makes that child fill it
 * exactly. Callers update the coin text and the devote text through setters. They can also start
 * an entrance animation on the sub-view found as coins_ll. getMyCoins reads back whatever coin
 * text is currently shown.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;

/**
 * Description:自定义的游戏Coins
 */
public class PlayCoinsView extends ViewGroup {

	private LinearLayout mView;

	private View mCoinsAndDevoteView;

	private TextView mMyCoins;
	
	private TextView mQuestionDevote;

	public PlayCoinsView(Context context) {
		super(context);
		initView(context);
	}

	public PlayCoinsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with attachToRoot false so that addView below is the single place it joins this
		// group; passing true would attach it already and make addView fail.
		mView = (LinearLayout) LinearLayout.class.cast(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.play_coins_view, this, false));
		mCoinsAndDevoteView = mView.findViewById(R.id.coins_ll);
		mMyCoins = (TextView) mView.findViewById(R.id.my_coins_tv);
		mQuestionDevote = (TextView)mView.findViewById(R.id.question_devote_tv);
		addView(mView);
	}

	public void startCoinsAndDevoteViewAnimIn(Animation parmAnimation) {
		mCoinsAndDevoteView.startAnimation(parmAnimation);
	}

	public void setMyCoins(int coins) {
		// Concatenating with an empty string turns the int into text; passing the int directly
		// would select the setText overload that takes a string resource id.
		mMyCoins.setText(coins + "");
	}

	/**
	 * Returns the displayed text rather than an int, so callers must parse it; before any
	 * setMyCoins call it is whatever text the layout defines.
	 */
	public String getMyCoins() {
		return mMyCoins.getText().toString();
	}
	
	public void setQusetionDevote(String questionDevote) {
		mQuestionDevote.setText(questionDevote);
	}
	public void setQuestionDevoteVisibility(int paramVisibility){
		mQuestionDevote.setVisibility(paramVisibility);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The child always covers this view's full bounds, anchored at its own origin whatever l
		// and t are.
		mView.layout(0, 0, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The child is measured EXACTLY at the spec sizes whatever the incoming mode, matching the
		// bounds onLayout later gives it.
		mView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
