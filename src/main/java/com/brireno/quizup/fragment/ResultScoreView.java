/*
 * Shows the player's score breakdown after a match: game score, a fixed completion award, a win
 * award, a power-up multiplier and the total, plus the opponent's total. fillData turns the result
 * code of a PlayResultModel into these texts. For codes 1, 2 and 3 it calls playAnim, which chains
 * four grow-in animations so the rows appear one after another, each with a sound. initAnimation
 * has to run before that, since playAnim reads the four animations it loads. VisiView hides or
 * shows whole rows by play type, and for type 3 it reads the model stored by fillData, so it
 * should follow fillData.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.data.PlayResultModel;

/**
 * Has only a Context constructor, so it is created in code rather than inflated from XML.
 */
public class ResultScoreView extends LinearLayout {
	

	/**
	 * Also cast to Activity for the sound manager in playAnim, so it must be an Activity whenever
	 * the animations play.
	 */
	private Context mContext;
	private LinearLayout mMyGameScoreLyt;
	private TextView mMyGameScoreView;
	private LinearLayout mMyCompletionAwardLyt;
	private TextView mMyCompletionAwardView;
	private LinearLayout mMyWinAwardLyt;
	private TextView mMyWinAwardView;
	private TextView mPowerUpView;
	private LinearLayout mMyTotolScoreLyt;
	private TextView mMyTotolScoreView;
	private LinearLayout mOpponentTotolScoreLyt;
	private TextView mOpponentTotolScoreView;
	/**
	 * Set by fillData; VisiView skips its type-3 branch while this is still null.
	 */
	private PlayResultModel mCurrentResultInfo;
	private int mPlayType;
	private LinearLayout mPowerUpLyt;
	
	public ResultScoreView(Context context) {
		super(context);
		mContext = context;
		// Inflating with this view as root attaches the layout's children directly to it, which is
		// what lets initView find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.play_result_score_view, this);
		initView();
	}
	
	
	private void initView(){
		mMyGameScoreLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_mine_game_score);
		mMyGameScoreView = (TextView) this.findViewById(R.id.play_result_tv_game_score_value);
		mMyCompletionAwardLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_mine_complete_award);
		mMyCompletionAwardView = (TextView) this.findViewById(R.id.play_result_tv_complete_award_value);
		mMyWinAwardLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_mine_win_award);
		mMyWinAwardView = (TextView) this.findViewById(R.id.play_result_tv_win_award_value);
		mPowerUpLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_power_up);
		mPowerUpView = (TextView) this.findViewById(R.id.play_result_tv_power_up_value);
		mMyTotolScoreLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_mine_total_score);
		mMyTotolScoreView = (TextView) this.findViewById(R.id.play_result_tv_total_score_value);
		mOpponentTotolScoreLyt = (LinearLayout) this.findViewById(R.id.play_result_lyt_opponent_total_score);
		mOpponentTotolScoreView = (TextView) this.findViewById(R.id.play_result_tv_opponent_total_score_value);
	}
	
	/**
	 * Sets the texts by result code. A code that matches no branch (for example 7) leaves only the
	 * game score, the +40 completion award and possibly the opponent's '?' set. mInfo must be
	 * non-null, and so must its xpModel for every branch that reads the rate.
	 */
	public void fillData(PlayResultModel mInfo){
		mCurrentResultInfo = mInfo;
		
		int gameScore = mCurrentResultInfo.gameScore;
		mMyGameScoreView.setText(""+gameScore);
		
		// The completion award is a constant 40 here; codes -1 and 4 later overwrite it with +0.
		int completeScore = 40;
		mMyCompletionAwardView.setText("+"+completeScore);
		
		// The opponent's total is only ever written here, as '?' when no opponent is attached;
		// with an opponent it keeps whatever the layout holds.
		if (mCurrentResultInfo.opponent == null){
			mOpponentTotolScoreView.setText("?");
		}
		
		//与对手战斗类型
		if (mCurrentResultInfo.result == -1){
			mMyGameScoreView.setText("0");
			mMyCompletionAwardView.setText("+0");
			mMyWinAwardView.setText("+0");
			mMyTotolScoreView.setText("0");
			mPowerUpView.setText("x"+mInfo.xpModel.rate);
			mMyGameScoreView.setVisibility(View.VISIBLE);
			mMyCompletionAwardView.setVisibility(View.VISIBLE);
			mMyWinAwardView.setVisibility(View.VISIBLE);
			mMyTotolScoreView.setVisibility(View.VISIBLE);
		}else if (mCurrentResultInfo.result == 4){
			mMyGameScoreView.setText("0");
			mMyCompletionAwardView.setText("+0");
			mMyWinAwardView.setText("+0");
			mMyTotolScoreView.setText("0");
			mPowerUpView.setText("x"+mInfo.xpModel.rate);
		}else{
			int winScore;
			//赢了
			if (mCurrentResultInfo.result == 1){
				 winScore = 100; 
				 mMyWinAwardView.setText("+"+winScore);
				 // A rate above zero multiplies the whole sum: game score 120 at rate 2 gives
				 // (120+40+100)*2 = 520. A rate of 0 or below shows the plain sum 260 rather than
				 // zero.
				 if (mInfo.xpModel.rate > 0){
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore)*mInfo.xpModel.rate);
				 }else {
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore));
				 }
				 mPowerUpView.setText("x"+mInfo.xpModel.rate);
				 playAnim();
			}
			//平局
			else if (mCurrentResultInfo.result == 3){
				 // A draw adds 50, so game score 120 at rate 3 shows (120+40+50)*3 = 630.
				 winScore = 50; 
				 mMyWinAwardView.setText("+"+winScore);
				 if (mInfo.xpModel.rate > 0){
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore)*mInfo.xpModel.rate);
				 }else {
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore));
				 }
				 mPowerUpView.setText("x"+mInfo.xpModel.rate);
				 playAnim();
			}
			//输了
			else if (mCurrentResultInfo.result == 2){
				 // A loss adds nothing to the win award but still earns the completion award: game
				 // score 120 at rate 1 shows 160.
				 winScore = 0; 
				 mMyWinAwardView.setText("+"+winScore);
				 if (mInfo.xpModel.rate > 0){
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore)*mInfo.xpModel.rate);
				 }else {
					 mMyTotolScoreView.setText(""+(gameScore+completeScore+winScore));
				 }
				 mPowerUpView.setText("x"+mInfo.xpModel.rate);
				 playAnim();
			}
			else if (mCurrentResultInfo.result == 0 || mCurrentResultInfo.result == 5 || mCurrentResultInfo.result == 6){
				mPowerUpView.setText("x"+mInfo.xpModel.rate);
				mMyWinAwardView.setText("?");
				mMyTotolScoreView.setText("?");
				
				mMyGameScoreView.setVisibility(View.VISIBLE);
				mMyCompletionAwardView.setVisibility(View.VISIBLE);
				mMyWinAwardView.setVisibility(View.VISIBLE);
				mMyTotolScoreView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Loaded by initAnimation and null until then; playAnim dereferences all four.
	 */
	Animation score1;
	Animation score2;
	Animation score3;
	Animation score4;
	/**
	 * Chains four animations through their end callbacks: game score after a 1000 ms start offset,
	 * then completion award, win award and total, each lasting 500 ms. The sequence therefore ends
	 * about 3000 ms after the call. Each start plays result sound 3. Calling it again replaces the
	 * listeners on the same Animation objects.
	 */
	public void playAnim(){
	
		score1.setDuration(500);
		// fillAfter keeps each row at its end state after the animation instead of snapping back.
		score1.setFillAfter(true);	
		score1.setStartOffset(1000);
		score1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundMusicManager.getInstance((Activity) mContext).playResultSound(3);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Starting the next row from onAnimationEnd is what makes the rows appear in
				// sequence rather than all at once.
				mMyCompletionAwardView.startAnimation(score2);
			}
		});
		
        score2.setDuration(500);
        score2.setFillAfter(true);
        score2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundMusicManager.getInstance((Activity) mContext).playResultSound(3);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mMyWinAwardView.startAnimation(score3);
			}
		});
        
        score3.setDuration(500);
        score3.setFillAfter(true);
        score3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundMusicManager.getInstance((Activity) mContext).playResultSound(3);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mMyTotolScoreView.startAnimation(score4);
			}
		});
        
        score4.setDuration(500);
        score4.setFillAfter(true);
        score4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				SoundMusicManager.getInstance((Activity) mContext).playResultSound(3);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// The total is the last row, so the chain stops here.
			@Override
			public void onAnimationEnd(Animation animation) {
			
			}
		});
        mMyGameScoreView.startAnimation(score1);
	}
	
	/**
	 * Loads four separate instances of the same resource so each row has its own timing and
	 * listener; must run before playAnim.
	 */
	public void initAnimation(){
		score1 = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
        score2 = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
        score3 = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
        score4 = AnimationUtils.loadAnimation(mContext, R.anim.play_grow_in);
	}
	/**
	 * Removes the animations from the four value views, dropping the end state kept by fillAfter.
	 */
	public void clearScoreAnimation(){
		mMyGameScoreView.clearAnimation();
		mMyCompletionAwardView.clearAnimation();
		mMyWinAwardView.clearAnimation();
		mMyTotolScoreView.clearAnimation();
	}
	/**
	 * Type 4 shows only the game score and the opponent's total, and type -1 only hides the
	 * power-up row. Type 3 picks its layout by whether fillData supplied an opponent. Other types
	 * leave the rows as they are.
	 */
	public void VisiView(int playType){
		mPlayType = playType;
		if(mPlayType == 4){
			mMyCompletionAwardLyt.setVisibility(View.GONE);
			mMyWinAwardLyt.setVisibility(View.GONE);
			mMyTotolScoreLyt.setVisibility(View.GONE);
			mPowerUpLyt.setVisibility(View.GONE);
			mMyGameScoreLyt.setVisibility(View.VISIBLE);
			mOpponentTotolScoreLyt.setVisibility(View.VISIBLE);
		}else if(mPlayType == -1){
			mPowerUpLyt.setVisibility(View.GONE);
		}
		
		//亲友对局  好友未接受前不显示数据
		if (mPlayType == 3 && mCurrentResultInfo != null){
			if(mCurrentResultInfo.opponent == null){
				mMyCompletionAwardLyt.setVisibility(View.GONE);
				mMyWinAwardLyt.setVisibility(View.GONE);
				mMyTotolScoreLyt.setVisibility(View.GONE);
				mPowerUpLyt.setVisibility(View.GONE);
				mMyGameScoreLyt.setVisibility(View.VISIBLE);
				mOpponentTotolScoreLyt.setVisibility(View.VISIBLE);
			}
			else{
				mMyCompletionAwardLyt.setVisibility(View.VISIBLE);
				mMyWinAwardLyt.setVisibility(View.VISIBLE);
				mMyTotolScoreLyt.setVisibility(View.VISIBLE);
				mPowerUpLyt.setVisibility(View.VISIBLE);
				mMyGameScoreLyt.setVisibility(View.VISIBLE);
				mOpponentTotolScoreLyt.setVisibility(View.GONE);
			}
		}
	}
}
