/*
 * Shows the header of the match result screen: both players' names, levels and avatars, and a
 * title text chosen from the result code. fillData fills these from the player's own stored user
 * info and the PlayResultModel. For codes 1, 2 and 3 it sets a sound on the title animation and
 * starts playAnim, which fades in the names and levels and grows the title block. visiView picks
 * which title text is shown and reads the opponent stored by fillData, so it should follow
 * fillData. Tapping the opponent's avatar opens that user's profile.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.quizup.PlayResultActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.PlayResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.views.RoundedImageView;

//结算界面的数据显示和动画类
public class ResultTitleView extends LinearLayout implements View.OnClickListener {
	/**
	 * Cast to Activity for loading animations, sounds and analytics, so it must be an Activity;
	 * avatar images load only when it is a PlayResultActivity.
	 */
	private Context mContext;
	private TextView resultTitleText;
	private TextView resultTitleSmallText;
	/**
	 * Read once in the constructor; if null, fillData leaves the player's own name, level and
	 * avatar unset.
	 */
	private UserInfo mMyInfo;
	/**
	 * Copied from the model by fillData; onClick and visiView decide by whether it is null.
	 */
	private UserInfo mOpponentInfo;
	private TextView mMyNameView;
	private TextView mMyLevelView;
	private RoundedImageView mMyAvatarView;
	private TextView mOpponentNameView;
	private TextView mOpponentLevelView;
	private RoundedImageView mOpponentAvatarView;
	private PlayResultModel mCurrentResultInfo;
	private RelativeLayout resultTitleLyt;
	
	private int mPlayType;
	
	public ResultTitleView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.play_result_title_view, this);
		mMyInfo = BasicDataManager.getMineUserInfo(mContext);
		initView();
	}
	
	private void initView(){
		resultTitleText = (TextView) this.findViewById(R.id.play_result_tv_title);
		resultTitleSmallText = (TextView) this.findViewById(R.id.play_result_tv_title_small);
		resultTitleLyt = (RelativeLayout) this.findViewById(R.id.play_result_title_lyt);
		mMyAvatarView = (RoundedImageView) this.findViewById(R.id.play_result_iv_my_avatar);
		mMyNameView = (TextView) this.findViewById(R.id.play_result_tv_my_name);
		mMyLevelView = (TextView) this.findViewById(R.id.play_result_tv_my_level);
		
		mOpponentAvatarView = (RoundedImageView) this.findViewById(R.id.play_result_iv_opponent_avatar);
		// Taps on the opponent's avatar are routed to this view's onClick.
		mOpponentAvatarView.setOnClickListener(this);
		mOpponentNameView = (TextView) this.findViewById(R.id.play_result_tv_opponent_name);
		mOpponentLevelView = (TextView) this.findViewById(R.id.play_result_tv_opponent_level);
		// Both animations are loaded once here and reused by every playAnim call.
		fromAlpha = AnimationUtils.loadAnimation((Activity)mContext, R.anim.play_from_alpha);
		result = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
		result.setFillAfter(true);
		// The title grows in over 1000 ms with an accelerating curve and keeps its end state.
		result.setDuration(1000);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		result.setInterpolator(interpolator);

	}
	
	/**
	 * With no opponent, playType picks the placeholders: types 3 and 4 each get their own name,
	 * waiting message and avatar, and other types leave the opponent fields as they were. A null
	 * model skips all opponent and title work.
	 */
	public void fillData(PlayResultModel mInfo, int playType){
		mPlayType = playType;
		mCurrentResultInfo = mInfo;
		//摆放我方个人信息
		if (mMyInfo != null){
			mMyNameView.setText(mMyInfo.getNote());
			mMyLevelView.setText(mMyInfo.levelTitle);
			if (mContext instanceof PlayResultActivity) {
				((PlayResultActivity) mContext).displayImageSmallest(mMyAvatarView, mMyInfo.avatarName);
			}
		}
		
		if (mCurrentResultInfo != null){
			mOpponentInfo =  mCurrentResultInfo.opponent;
			//摆放对方个人信息
			if (mOpponentInfo != null){
				if (mContext instanceof PlayResultActivity) {
					((PlayResultActivity) mContext).displayImageSmallest(mOpponentAvatarView, mOpponentInfo.avatarName);
				}
				mOpponentNameView.setText(mOpponentInfo.nickName);
				mOpponentLevelView.setText(mOpponentInfo.levelTitle);
			} else{
				if (mPlayType == 3){
					mOpponentNameView.setText(mContext.getResources().getString(R.string.play_result_love_friend));
					resultTitleSmallText.setText(mContext.getResources().getString(R.string.play_result_finish_game)+"\n"+ mContext.getResources().getString(R.string.play_result_love_waitting));
					mOpponentAvatarView.setImageResource(R.drawable.ic_avatar_love_game_no_border);
				}else if (mPlayType == 4){
					mOpponentNameView.setText(mContext.getResources().getString(R.string.friend));
					resultTitleSmallText.setText(mContext.getResources().getString(R.string.play_result_finish_game)+"\n"+ mContext.getResources().getString(R.string.play_result_friend_waitting));
					mOpponentAvatarView.setImageResource(R.drawable.ic_avatar_outer_friend);
				}
			}
			
			// Codes 4 and 2 both set the loss title, but only codes 1, 3 and 2 animate; -1, 4, 0,
			// 5 and 6 only set text.
			if (mCurrentResultInfo.result == -1){
				resultTitleText.setText("出错了");
			}
			/*
			 * 输  4
			 */
			else if (mCurrentResultInfo.result == 4){
				resultTitleText.setText("你输了");
			} else if (mCurrentResultInfo.result == 1){
				resultTitleText.setText("你赢了");
				// Each animated result sets a new listener on the shared title animation; only its
				// start plays a sound, with id 1 here, 6 for a draw and 2 for a loss.
				result.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						SoundMusicManager.getInstance((Activity) mContext).playResultSound(1);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
				playAnim();
			} else if (mCurrentResultInfo.result == 3){
				resultTitleText.setText("平局");
				result.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						SoundMusicManager.getInstance((Activity) mContext).playResultSound(6);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
				playAnim();
			} else if (mCurrentResultInfo.result == 2){
				resultTitleText.setText("你输了");
				result.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						SoundMusicManager.getInstance((Activity) mContext).playResultSound(2);
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				});
				playAnim();
			} else if (mCurrentResultInfo.result == 0 || mCurrentResultInfo.result == 5 || mCurrentResultInfo.result == 6){
				resultTitleText.setText("等待对方答题");
			} 
		}
		
	}

	@Override
	public void onClick(View v) {
		// The analytics event is logged on every tap, even when no opponent profile can be opened.
		if(v == mOpponentAvatarView){
			UmengUtils.onEventInMainActivityFragment((Activity)mContext, "EVENT_AVATAR_VIEW");
			if (mCurrentResultInfo != null){
				if (mOpponentInfo != null){
					Intent intent = new Intent();
					// The opponent's uid is passed to the profile screen in the 'uid' extra.
					intent.putExtra("uid", mOpponentInfo.uid);
					intent.setClass(mContext, ProfileCenterActivity.class);
					mContext.startActivity(intent);
				}
			}
		}
	}
	Animation fromAlpha;
	Animation result;
	/**
	 * One fade instance is started on all four name and level views, so they fade together while
	 * the title block grows in parallel.
	 */
	public void playAnim(){
		fromAlpha.setDuration(500);
		fromAlpha.setFillAfter(true);
		mMyNameView.startAnimation(fromAlpha);
		mMyLevelView.startAnimation(fromAlpha);
		mOpponentNameView.startAnimation(fromAlpha);
		mOpponentLevelView.startAnimation(fromAlpha);
		resultTitleLyt.startAnimation(result);
	}
	/**
	 * Clears the five animated views, dropping the end state kept by fillAfter.
	 */
	public void clearTitleAnimation(){
		mMyNameView.clearAnimation();
		mMyLevelView.clearAnimation();
		mOpponentNameView.clearAnimation();
		mOpponentLevelView.clearAnimation();
		resultTitleLyt.clearAnimation();
	}
	
	/**
	 * Resets the names, levels and title to visible first, so each call starts from the same
	 * state. Type 4 always swaps the title for the small text, while type 3 swaps it only while no
	 * opponent is known.
	 */
	public void visiView(int playType){
		mMyNameView.setVisibility(View.VISIBLE);
		mMyLevelView.setVisibility(View.VISIBLE);
		mOpponentNameView.setVisibility(View.VISIBLE);
		mOpponentLevelView.setVisibility(View.VISIBLE);
		resultTitleText.setVisibility(View.VISIBLE);
		resultTitleLyt.setVisibility(View.VISIBLE);
		if (playType == 4){
			resultTitleText.setVisibility(View.GONE);
			resultTitleSmallText.setVisibility(View.VISIBLE);
		}
		if (playType == 3){
			if(mOpponentInfo == null){
				resultTitleText.setVisibility(View.GONE);
				resultTitleSmallText.setVisibility(View.VISIBLE);
			}else{
				resultTitleText.setVisibility(View.VISIBLE);
				resultTitleSmallText.setVisibility(View.GONE);
			}
			
		}
	}
}
