/*
 * Arranges a quiz play screen from eight child views handed over in one call to setPlayView.
 * setPlayView must run before the first measure pass, because onMeasure and onLayout use the
 * stored fields without null checks. onMeasure gives the top three rows full width and fixed
 * heights read from dimension resources, gives both score bars a fixed width, and caps the middle
 * and footer views at the remaining width. onLayout then stacks the rows downward with a running
 * offset and puts the score bars at the left and right margins. It draws the options and
 * round-tips views in one shared rectangle and pins the props view to the bottom.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;

public class PlayViewFrame extends ViewGroup
{
	/**
	 * Resolved once at construction: the title row height is the avatar size plus the top padding,
	 * and the props height below adds the same padding.
	 */
	private final int topTitleViewHeight = getResources().getDimensionPixelSize(R.dimen.play_activity_avatar_size)
	 + getResources().getDimensionPixelSize(R.dimen.play_activity_topview_padding);
	private final int coinsViewHeight = getResources().getDimensionPixelSize(R.dimen.play_activity_coins_view_height);
	private final int scoreViewWidth = getResources().getDimensionPixelSize(R.dimen.play_activity_score_bar_width);
	private final int questionContentHeight = getResources().getDimensionPixelSize(R.dimen.play_activity_question_tv_height);
	private final int margin = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
	private final int propsViewHeight = getResources().getDimensionPixelSize(R.dimen.play_props_view_height)
	 + getResources().getDimensionPixelSize(R.dimen.play_activity_topview_padding);
	 
	private View TopTitleView;//顶部
	private View CoinsView;
	private View QuestionContentView;//问题显示
	private View SelfScoreBar;//左边
	private View OpponentScoreBar;//右边
	private View QuestionOptionsView;//中间
	private View RoundTipsView;//中间
	private View PropsView;//道具,footer
	
	public PlayViewFrame(Context context)
	{
		super(context);
		setBackgroundColor(getResources().getColor(R.color.bg_play));
	}
	
	public PlayViewFrame(Context context, AttributeSet as)
	{
		super(context,as);
		setBackgroundColor(getResources().getColor(R.color.bg_play));
	}

	/**
	 * The addView order sets the drawing order, so RoundTipsView is drawn over QuestionOptionsView
	 * in their shared rectangle. A second call with views already attached makes addView throw,
	 * since a child can have only one parent.
	 */
	public void setPlayView(View paramTopTitleView, View paramCoinsView, View paramQuestionContentView,
			View paramSelfScoreBar, View paramOpponentScoreBar, View paramQuestionOptionsView, View paramRoundTipsView,
			View paramPlayPropsView) 
	{
		TopTitleView = paramTopTitleView;
		CoinsView = paramCoinsView;
		QuestionContentView = paramQuestionContentView;
		SelfScoreBar = paramSelfScoreBar;
		OpponentScoreBar = paramOpponentScoreBar;
		QuestionOptionsView = paramQuestionOptionsView;
		RoundTipsView = paramRoundTipsView;
		PropsView = paramPlayPropsView;
		addView(TopTitleView);
		addView(CoinsView);
		addView(QuestionContentView);
		addView(SelfScoreBar);
		addView(OpponentScoreBar);
		addView(QuestionOptionsView);
		addView(RoundTipsView);
		addView(PropsView);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are placed in the frame's own coordinates, so only the width and height of the
		// frame matter here.
		int width = r-l;
		int height = b-t;
		
		TopTitleView.layout(0, 0, width,TopTitleView.getMeasuredHeight());
		// A running top offset; with rows measured at 100, 40 and 120 px, the score bars start at
		// y = 260.
		int baseHeight = TopTitleView.getMeasuredHeight();
		
		CoinsView.layout(0, baseHeight, width, baseHeight + CoinsView.getMeasuredHeight());
		baseHeight += CoinsView.getMeasuredHeight();
		
		QuestionContentView.layout(0, baseHeight, width, baseHeight+QuestionContentView.getMeasuredHeight());
		baseHeight += QuestionContentView.getMeasuredHeight();
		
		// The middle column starts right after the left bar; with a margin of 16 and a bar width
		// of 40, it starts at x = 56.
		SelfScoreBar.layout(margin, baseHeight, margin+SelfScoreBar.getMeasuredWidth(), baseHeight+SelfScoreBar.getMeasuredHeight());
		QuestionOptionsView.layout(margin+SelfScoreBar.getMeasuredWidth(), baseHeight, margin+SelfScoreBar.getMeasuredWidth()+QuestionOptionsView.getMeasuredWidth(), baseHeight+QuestionOptionsView.getMeasuredHeight());
		RoundTipsView.layout(margin+SelfScoreBar.getMeasuredWidth(), baseHeight, margin+SelfScoreBar.getMeasuredWidth()+QuestionOptionsView.getMeasuredWidth(), baseHeight+QuestionOptionsView.getMeasuredHeight());
		// Mirrored from the right edge; its bottom uses the self bar's measured height, so both
		// bars end at the same y.
		OpponentScoreBar.layout(width-OpponentScoreBar.getMeasuredWidth()-margin, baseHeight, width-margin, baseHeight+SelfScoreBar.getMeasuredHeight());
		
		// Sits one margin above the frame's bottom edge and lines up horizontally with the options
		// column.
		PropsView.layout(margin+SelfScoreBar.getMeasuredWidth(), height-margin-PropsView.getMeasuredHeight(), margin+SelfScoreBar.getMeasuredWidth()+PropsView.getMeasuredWidth(), height-margin);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Lets the default View sizing set the frame's own measured size from the specs before any
		// child is measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		TopTitleView.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(topTitleViewHeight, MeasureSpec.EXACTLY));
		CoinsView.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(coinsViewHeight, MeasureSpec.EXACTLY));
		QuestionContentView.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(questionContentHeight, MeasureSpec.EXACTLY));
		// The bars may grow only into the height left below the three fixed rows and one margin:
		// 1000 − 100 − 40 − 120 − 16 = 724 px. The fixed rows count with their resource heights,
		// not their measured ones.
		SelfScoreBar.measure(MeasureSpec.makeMeasureSpec(scoreViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight - topTitleViewHeight-coinsViewHeight - questionContentHeight-margin, MeasureSpec.AT_MOST));
		OpponentScoreBar.measure(MeasureSpec.makeMeasureSpec(scoreViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight - topTitleViewHeight-coinsViewHeight - questionContentHeight-margin, MeasureSpec.AT_MOST));
		// The width is what the two bars and two margins leave, e.g. 720 − 80 − 32 = 608. The
		// height also takes off the props height, so the options end above the footer.
		QuestionOptionsView.measure(MeasureSpec.makeMeasureSpec(viewWidth - 2*scoreViewWidth-2*margin, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(viewHeight - topTitleViewHeight-coinsViewHeight - questionContentHeight-margin-propsViewHeight, MeasureSpec.AT_MOST));
		RoundTipsView.measure(MeasureSpec.makeMeasureSpec(viewWidth - 2*scoreViewWidth-2*margin, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(viewHeight - topTitleViewHeight-coinsViewHeight - questionContentHeight-margin-propsViewHeight, MeasureSpec.AT_MOST));
		PropsView.measure(MeasureSpec.makeMeasureSpec(viewWidth - 2*scoreViewWidth-2*margin, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(propsViewHeight, MeasureSpec.AT_MOST));
	}
	
	

}
