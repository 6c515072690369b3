/*
 * Shows the match header: the player's and the opponent's avatars, names, levels and scores on
 * either side of a countdown ring. initView inflates one layout and keeps references to its parts;
 * the setters write into them, and the countdown methods delegate to CountDownProgressBar. The
 * inflated layout is the only child and is measured to the full size given to this view. The play
 * type from the constructor decides which placeholder opponent appears when none is known.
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

import com.brireno.quizup.PlayerActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.CountDownProgressBar;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class PlayTopTitleView extends ViewGroup {

	private LinearLayout mView; 
	private Context context;
	
	/**
	 * 玩家信息
	 */
	private View mSelfInfo;
	/**
	 *玩家头像显示
	 */
	private View mSelfHeaderView;
	/**
	 * 玩家头像
	 */
	private RoundedImageView mSelfHeader;
	/**
	 * 玩家姓名
	 */
	private TextView mSelfName;
	/**
	 * 玩家等级名称
	 */
	private TextView mSelfLevel;
	/**
	 * 玩家得分
	 */
	private TextView mSelfScore;
	
	/**
	 * 中间圆圈的显示
	 */
	private CountDownProgressBar mCountDownView;
	
	/**
	 * 对手信息
	 */
	private View mOpponentInfo;
	
	/**
	 * 对手头像显示
	 */
	private View mOpponentHeaderView;
	/**
	 * 对手头像
	 */
	private RoundedImageView mOpponentHeader;
	/**
	 * 对手姓名
	 */
	private TextView mOpponentName;
	/**
	 * 对手等级
	 */
	private TextView mOpponentLevel;
	/**
	 * 对手得分
	 */
	private TextView mOpponentScore;
	
	/**
	 * Stays 0 when built through the AttributeSet constructor, which selects the random-match
	 * placeholder in setSelfAndOpponentInfo.
	 */
	private int localPlayType;
	
	
	public PlayTopTitleView(Context context , int paramPlayType) {
		super(context);
		this.localPlayType = paramPlayType;
		initView(context);
	}
	
	public PlayTopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching so its layout params come from this parent, then added as the
		// single child that onMeasure and onLayout size.
		mView = LinearLayout.class.cast(mInflater.inflate(R.layout.play_top_title_view, PlayTopTitleView.this, false));
		
		mSelfInfo = mView.findViewById(R.id.my_info_rl);
		mSelfHeaderView = mView.findViewById(R.id.top_title_self_header_view);
		
		mSelfHeader = (RoundedImageView) mView.findViewById(R.id.top_title_self_header);
		mSelfName   = (TextView) mView.findViewById(R.id.top_title_self_name);
		mSelfLevel  = (TextView) mView.findViewById(R.id.top_title_self_level);
		mSelfScore  = (TextView) mView.findViewById(R.id.top_title_self_score);
		
		mCountDownView = (CountDownProgressBar) mView.findViewById(R.id.top_title_countdown_view);
		
		mOpponentInfo = mView.findViewById(R.id.friend_info_rl);
		mOpponentHeaderView = mView.findViewById(R.id.top_title_opponent_header_view);
		mOpponentHeader = (RoundedImageView) mView.findViewById(R.id.top_title_opponent_header);
		mOpponentName   = (TextView) mView.findViewById(R.id.top_title_opponent_name);
		mOpponentLevel  = (TextView) mView.findViewById(R.id.top_title_opponent_level);
		mOpponentScore  = (TextView) mView.findViewById(R.id.top_title_opponent_score);
		
		addView(mView);
	}
	
	/**
	 * The same Animation instance runs on both avatar views and the countdown ring, so they move
	 * in step.
	 */
	public void startHeaderViewAnimIn(Animation animNeedStart){
		mSelfHeaderView.startAnimation(animNeedStart);
		mOpponentHeaderView.startAnimation(animNeedStart);
		mCountDownView.startAnimation(animNeedStart);
		
	}
	
	public void startTitleInfoViewAnimIn(Animation animNeedStart)
	{
		mOpponentInfo.startAnimation(animNeedStart);
		mSelfInfo.startAnimation(animNeedStart);
	}
	
	/**
	 * Either user may be null. Avatars load only when the context is a PlayerActivity, from the
	 * avatar name at width 120. The opponent's shown name comes from getNote() rather than
	 * nickName.
	 */
	public void setSelfAndOpponentInfo(UserInfo self ,UserInfo opponent){
		UserInfo selfInfo = self;
		UserInfo opponentInfo = opponent;
		if(selfInfo != null){
			if(context instanceof PlayerActivity){
				((PlayerActivity)context).displayImage(mSelfHeader, ImageUtils.getFullUrl(selfInfo.avatarName, "width", 120));
				
			}
			mSelfName.setText(selfInfo.nickName);
			mSelfLevel.setText(selfInfo.levelTitle);
		}
		if(opponentInfo != null){
			if(context instanceof PlayerActivity){
				
				((PlayerActivity)context).displayImage(mOpponentHeader, ImageUtils.getFullUrl(opponentInfo.avatarName, "width", 120));
			}
			mOpponentName.setText(opponentInfo.getNote());
			mOpponentLevel.setText(opponentInfo.levelTitle);
		}else{
			// With no opponent, play types 3, 4 and 0 each get a placeholder; any other type keeps
			// whatever is already shown, and type 0 also keeps the current avatar.
			if(localPlayType == 3){
				mOpponentHeader.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_love_game));
				mOpponentName.setText(R.string.loading_play_info_match_default_name);
				mOpponentLevel.setText("?");
			}else if(localPlayType == 4){
				mOpponentHeader.setImageDrawable(getResources().getDrawable(R.drawable.avatar_outer_friend));
				mOpponentName.setText(R.string.loading_play_info_match_outter_name);
				mOpponentLevel.setText("");
			}else if(localPlayType == 0){
				mOpponentName.setText(R.string.loading_play_info_random_name);
				mOpponentLevel.setText("?");
			}
		}
	}
	
	/**
	 * 设置当前用户得分
	 */
	public void setSelfScore(String score){
		mSelfScore.setText(score);
	}
	
	/**
	 * 设置对手得分
	 */
	public void setOpponentScore(String score){
		mOpponentScore.setText(score);
	}
	
	public void setSelfScoreColor(int color){
		mSelfScore.setTextColor(color);
	}
	
	public void setOpponentScoreColor(int color){
		mOpponentScore.setTextColor(color);
	}
	
	public void startTimeCountDown(){
		mCountDownView.start();
	}
	
	public void stopTimeCountDown(){
		mCountDownView.stop();
	}
	
	public void initTimeCountDown(){
		mCountDownView.init();
	}
	
	/**
	 * Returns the ring's current time value, so it reflects the init, start and stop calls made
	 * before it.
	 */
	public long getCurrentTime(){
		return mCountDownView.getCurrentTime();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Places the child at the top across the full width; its height equals this view's height,
		// since onMeasure measured it EXACTLY.
		mView.layout(0,0,width,mView.getMeasuredHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Forces the child to exactly this view's size, whatever the layout file asks for.
		mView.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
	}
	
	
}
