/*
 * Animated score breakdown shown after a game: game score, base score, bonus, multiplier and
 * total, or a solo layout when there is no opponent. bindResult fills the texts according to the
 * result code. For codes 1, 2 and 3 it starts a chain of four animations, in which the step
 * listeners start each next animation on the next score text. loadAnimations must run before a
 * bindResult that animates. setStage must follow bindResult, because stage 3 reads the bound
 * model.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayResultModel;

public final class PlayResultView extends LinearLayout {
	
	/**
	 * Package-visible so the step listeners can start the next animation in the chain.
	 */
	Animation firstAnimation;
	Animation secondAnimation;
	Animation thirdAnimation;
	Animation fourthAnimation;
	
	private PlayResultModel resultModel;
	
	private int stage;
	
	Context context;
	
	private LinearLayout soloLayout;
	private TextView scoreText;
	private LinearLayout scoreRow;
	TextView baseScoreText;
	private LinearLayout opponentRow;
	TextView bonusText;
	private LinearLayout multiplierRow;
	private TextView rateText;
	private LinearLayout bonusRow;
	TextView totalText;
	private LinearLayout soloHintLayout;
	private TextView opponentText;
	
	public PlayResultView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(2130903233, this);
	
		soloLayout = (LinearLayout) findViewById(R.id.solo_score_layout);
		scoreText = (TextView) findViewById(R.id.play_result_score_text);
		scoreRow = (LinearLayout) findViewById(R.id.play_result_score_row);
		baseScoreText = (TextView) findViewById(R.id.play_result_base_score_text);
		opponentRow = (LinearLayout) findViewById(R.id.play_result_opponent_row);
		bonusText = (TextView) findViewById(R.id.play_result_bonus_score_text);
		multiplierRow = (LinearLayout) findViewById(R.id.play_result_requlator_row);
		rateText = (TextView) findViewById(R.id.play_result_rate_text);
		bonusRow = (LinearLayout) findViewById(R.id.play_result_bonus_row);
		totalText = (TextView) findViewById(R.id.play_result_total_score_text);
		soloHintLayout = (LinearLayout) findViewById(R.id.play_result_solo_hint_layout);
		opponentText = (TextView) findViewById(R.id.play_result_opponent_text);
	}

	/**
	 * 加载动画资源
	 */
	public final void loadAnimations() {
		// All four come from the same resource, but each is a separate instance, so each can carry
		// its own listener, duration and offset.
		firstAnimation = AnimationUtils.loadAnimation(this.context, 2130968612);
		secondAnimation = AnimationUtils.loadAnimation(this.context, 2130968612);
		thirdAnimation = AnimationUtils.loadAnimation(this.context, 2130968612);
		fourthAnimation = AnimationUtils.loadAnimation(this.context, 2130968612);
	}
	
	/**
	 * 依次播放各项得分的动画
	 */
	private void startAnimations() {
		// Only the first step has a start offset, a 1000 ms pause; each later step starts as soon
		// as the one before it ends, and every step lasts 500 ms.
		firstAnimation.setDuration(500);
		// 设置动画结束后，保留在结束状态
		firstAnimation.setFillAfter(true);
		firstAnimation.setStartOffset(1000);
		
		FirstStepAnimationListener firstListener = new FirstStepAnimationListener(this);
        // This listener plays a sound when the step starts and launches the second animation on
        // the base-score text when it ends.
        firstAnimation.setAnimationListener(firstListener);
		
        secondAnimation.setDuration(500);
        secondAnimation.setFillAfter(true);
        SecondStepAnimationListener secondListener = new SecondStepAnimationListener(this);
        secondAnimation.setAnimationListener(secondListener);
        
        thirdAnimation.setDuration(500);
        thirdAnimation.setFillAfter(true);
        SlideOutEndListener thirdListener = new SlideOutEndListener(this);
        thirdAnimation.setAnimationListener(thirdListener);
        
        fourthAnimation.setDuration(500);
		fourthAnimation.setFillAfter(true);
		SlideOutStartListener fourthListener = new SlideOutStartListener(this);
		fourthAnimation.setAnimationListener(fourthListener);
        
        // run play game first scoreText animation
        scoreText.startAnimation(firstAnimation);
	}
	
	/**
	 * 设置舞台，必须在bindResult之后调用，否则无法正确显示对决成绩
	 */
	public final void setStage(int stage) {
		this.stage = stage;
		
		// Stage 4 always shows the solo layout with its hint and hides the comparison rows. Stage
		// -1 only hides the multiplier row. Other stages leave visibility unchanged, apart from
		// stage 3 below.
		if (this.stage == 4) {
			// 单机模式下判断为显示单机对战成绩
			scoreRow.setVisibility(View.GONE);
			opponentRow.setVisibility(View.GONE);
			bonusRow.setVisibility(View.GONE);
			multiplierRow.setVisibility(View.GONE);
			soloLayout.setVisibility(View.VISIBLE);
			soloHintLayout.setVisibility(View.VISIBLE);
		} else if (this.stage == -1) {
			multiplierRow.setVisibility(View.GONE);
		}
		
		// If bindResult has not run, resultModel is null and stage 3 changes nothing here.
		if (this.stage == 3 && this.resultModel != null) {
			if (this.resultModel.opponent == null) {
				scoreRow.setVisibility(View.GONE);
				opponentRow.setVisibility(View.GONE);
				bonusRow.setVisibility(View.GONE);
				multiplierRow.setVisibility(View.GONE);
				soloLayout.setVisibility(View.VISIBLE);
				soloHintLayout.setVisibility(View.VISIBLE);
			} else {
				// The versus layout shows every row plus the solo layout and hides only the solo
				// hint.
				scoreRow.setVisibility(View.VISIBLE);
				opponentRow.setVisibility(View.VISIBLE);
				bonusRow.setVisibility(View.VISIBLE);
				multiplierRow.setVisibility(View.VISIBLE);
				soloLayout.setVisibility(View.VISIBLE);
				soloHintLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 绑定结算数据，有胜负结果时会播放得分动画
	 * 
	 * @param resultModel: 谁赢谁，得分等等
	 */
	public final void bindResult(PlayResultModel resultModel) {
		this.resultModel = resultModel;
		
		int score = this.resultModel.gameScore;
		scoreText.setText(String.valueOf(score));
		// The base score is 40 for every result code; codes -1 and 4 overwrite it with 0 below.
		baseScoreText.setText("+" + 40);
		if (this.resultModel.opponent == null) {
			opponentText.setText("?");
		}
		// Result -1 zeroes every score and starts no animation.
		if (this.resultModel.result == -1) {
			
			scoreText.setText(String.valueOf(0));
			baseScoreText.setText("+" + 0);
			bonusText.setText("+" + 0);
			totalText.setText(String.valueOf(0));
			
			rateText.setText("x" + resultModel.xpModel.rate);
			
			// 在可能会执行动画的view上要重新设置可见
			scoreText.setVisibility(View.VISIBLE);
			baseScoreText.setVisibility(View.VISIBLE);
			bonusText.setVisibility(View.VISIBLE);
			totalText.setVisibility(View.VISIBLE);
			
		} else if (this.resultModel.result == 4) {
			// Result 4 also zeroes the scores but, unlike -1, does not reset visibility and starts
			// no animation.
			scoreText.setText(String.valueOf(0));
			baseScoreText.setText("+" + 0);
			bonusText.setText("+" + 0);
			totalText.setText(String.valueOf(0));
			rateText.setText("x" + resultModel.xpModel.rate);
		} else if (this.resultModel.result == 1) {
			// Result 1 gives a bonus of 100 (3 gives 50, 2 gives 0). The total is (game score + 40
			// + bonus) times a positive rate; score 80 at rate 2 gives (80 + 40 + 100) * 2 = 440.
			bonusText.setText("+" + 100);
			// 得分乘以倍率
			if (resultModel.xpModel.rate > 0) {
				totalText.setText(String.valueOf((score + 40 + 100) * resultModel.xpModel.rate));
			} else {
				// A rate of 0 or less is ignored rather than zeroing the total, so the same score
				// gives 220.
				totalText.setText(String.valueOf(score + 40 + 100));
			}
			
			rateText.setText("x" + resultModel.xpModel.rate);
			
			// Needs loadAnimations to have run; otherwise firstAnimation is null here.
			startAnimations();
			
		} else if (this.resultModel.result == 3) {
			bonusText.setText("+" + 50);
			
			if (resultModel.xpModel.rate > 0) {
				totalText.setText(String.valueOf((score + 40 + 50) * resultModel.xpModel.rate));
			} else {
				totalText.setText(String.valueOf(score + 40 + 50));
			}
			
			rateText.setText("x" + resultModel.xpModel.rate);
			
			startAnimations();
			
		} else if (this.resultModel.result == 2) {
			bonusText.setText("+" + 0);

			if (resultModel.xpModel.rate > 0) {
				totalText.setText(String.valueOf((score + 40 + 0) * resultModel.xpModel.rate));
			} else {
				totalText.setText(String.valueOf(score + 40 + 0));
			}
			
			rateText.setText("x" + resultModel.xpModel.rate);
			
			startAnimations();
			
		} else if (this.resultModel.result == 0 || this.resultModel.result == 5 || this.resultModel.result == 6) {
			// For codes 0, 5 and 6, bonus and total show "?" while game and base scores keep the
			// values set above, and no animation runs. Any other code only gets the texts set
			// before the branches.
			rateText.setText("x" + resultModel.xpModel.rate);
			// 在可能会执行动画的view上要重新设置可见
			bonusText.setText("?");
			totalText.setText("?");
			scoreText.setVisibility(View.VISIBLE);
			baseScoreText.setVisibility(View.VISIBLE);
			bonusText.setVisibility(View.VISIBLE);
			totalText.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Cancels any running or held animation on the four score texts, which also drops the
	 * fillAfter end state.
	 */
	public final void clearAnimations() {
		scoreText.clearAnimation();
		baseScoreText.clearAnimation();
		bonusText.clearAnimation();
		totalText.clearAnimation();
	}
	
}
