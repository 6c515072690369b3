/*
 * Shows the four answer options of a quiz question as stacked text rows, takes the player's tap,
 * and fades the options away afterwards. setQuestion loads the texts and resets per-question
 * state, and the caller then enables the buttons. A tap goes through onClick to clickAnswer, which
 * marks the choice and posts a SelfAnswerClickEvent on the shared Otto bus; opponent choices
 * arrive through setOpponentArrow. nextQuestion starts the fades, and the listeners built in
 * initView post start and end events around them, hide the whole view and clear the arrows and
 * strike-through.
 */
package com.brireno.quizup.play.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.app.VibrationManager;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.event.AnswerListDisAppearEndEvent;
import com.brireno.quizup.event.AnswerListDisAppearStartEvent;
import com.brireno.quizup.event.SelfAnswerClickEvent;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class PlayTextOptionsView extends ViewGroup implements OnClickListener{
	TextView answer1;
	TextView answer2;
	TextView answer3;
	TextView answer4;
	/**
	 * Holds the four options in display order; an option's index here is the sequence number
	 * compared with answerSeq and passed to the click event and the arrow methods.
	 */
	TextView[] ans;
	/**
	 * Arrow drawn left of the option the player chose; drawableRight marks the opponent's choice
	 * and drawableTran fills whichever side has no arrow.
	 */
	Drawable drawableLeft;
	Drawable drawableRight;
	Drawable drawableTran;
	private int padding;
	List <Integer> errorList;
	private QuestionModel localQuestionModel;
	/**
	 * Set on the first tap of a question and cleared by setQuestion, so only the first tap is
	 * scored.
	 */
	boolean clickAnswer = false;
	/**
	 * Indices of the player's own choice (left) and the opponent's choice (right), -1 when none;
	 * each setter checks the other so an option picked by both shows both arrows.
	 */
	int drawableLeftIndex = -1;
	int drawableRightIndex = -1;
	
	Animation toAlpha ;
	Animation toAlphaLast ;
	/**
	 * Stays 0 when the view is built through the AttributeSet constructor.
	 */
	private int localPlayType;
	Animation rightAnswerToAlpha ;
	AnimationListener toAlphaLastListener;
	AnimationListener rightAnswerToAlphaListener;
	Bus bus;
	public PlayTextOptionsView(Context context , int paramPlayType) {
		super(context);
		this.localPlayType = paramPlayType;
		initView(context);
	}
	
	public PlayTextOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		
		bus = QuizUpApplication.getBus();
		drawableLeft = getResources().getDrawable(R.drawable.arrow_battle_left);
		// setCompoundDrawables draws with the drawable's own bounds, so each arrow is sized to its
		// minimum size here.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		drawableRight = getResources().getDrawable(R.drawable.arrow_battle_right);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		drawableTran = getResources().getDrawable(R.drawable.arrow_battle_tran);
		drawableTran.setBounds(0, 0, drawableTran.getMinimumWidth(), drawableTran.getMinimumHeight());
		padding = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		
		answer1 = new TextView(getContext());
		answer1.setTextAppearance(getContext(), R.style.PlayAnswerText);
		answer1.setBackgroundResource(R.drawable.btn_answer);
		answer1.setGravity(Gravity.CENTER);
		answer1.setOnClickListener(PlayTextOptionsView.this);
		answer2 = new TextView(getContext());
		answer2.setTextAppearance(getContext(), R.style.PlayAnswerText);
		answer2.setBackgroundResource(R.drawable.btn_answer);
		answer2.setGravity(Gravity.CENTER);
		answer2.setOnClickListener(PlayTextOptionsView.this);
		answer3 = new TextView(getContext());
		answer3.setTextAppearance(getContext(), R.style.PlayAnswerText);
		answer3.setBackgroundResource(R.drawable.btn_answer);
		answer3.setGravity(Gravity.CENTER);
		answer3.setOnClickListener(PlayTextOptionsView.this);
		answer4 = new TextView(getContext());
		answer4.setTextAppearance(getContext(), R.style.PlayAnswerText);
		answer4.setBackgroundResource(R.drawable.btn_answer);
		answer4.setGravity(Gravity.CENTER);
		answer4.setOnClickListener(PlayTextOptionsView.this);
		
		ans = new TextView[]{answer1, answer2, answer3, answer4};
		
		toAlpha = AnimationUtils.loadAnimation(context,
                R.anim.play_to_alpha);
		 toAlphaLast = AnimationUtils.loadAnimation(context,
		                R.anim.play_to_alpha);
		// When the correct answer is to be shown, or no rule is loaded, the wrong options fade
		// quickly (800 ms delay, 300 ms fade) while rightAnswerToAlpha keeps the correct one
		// longer.
		if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(context).displayCorrectAnswer == 1 && localPlayType != -1){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		}else if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(context).compDisplayCorrectAnswer == 1 && localPlayType == -1){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		}else if(BasicDataManager.getGameRule(getContext()) == null){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		}else{
			toAlpha.setDuration(1000);
			toAlpha.setStartOffset(2800);
			toAlphaLast.setDuration(1000);
			toAlphaLast.setStartOffset(2800);
			
			
			 toAlphaLastListener = new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					bus.post(new AnswerListDisAppearStartEvent());
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Clears the arrows and the strike-through left by takeOutErrorItem and resets
					// both indices, so the next question starts with no marks.
					setVisibility(View.INVISIBLE);
					for(int i=0;i<ans.length;i++){
						ans[i].setCompoundDrawables(null, null, null, null);
						ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					}
					drawableLeftIndex = -1;
					drawableRightIndex = -1;
					bus.post(new AnswerListDisAppearEndEvent());
				}
			};
			
			toAlphaLast.setAnimationListener(toAlphaLastListener);
		}
       
		 rightAnswerToAlpha= AnimationUtils.loadAnimation(context,
	                R.anim.play_to_alpha);
		// The correct option stays until 2000 ms and is gone at 3000 ms, after the wrong ones
		// finish at 1100 ms; its listener does the same hide-and-reset as toAlphaLastListener.
		rightAnswerToAlpha.setDuration(1000);
		rightAnswerToAlpha.setStartOffset(2000);
		
		
		rightAnswerToAlphaListener = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				bus.post(new AnswerListDisAppearStartEvent());
			}
			@Override
			public void onAnimationRepeat(Animation animation) {					
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.INVISIBLE);
				for(int i=0;i<ans.length;i++){
					ans[i].setCompoundDrawables(null, null, null, null);
					ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				}
				drawableLeftIndex = -1;
				drawableRightIndex = -1;
				bus.post(new AnswerListDisAppearEndEvent());
			}
		};
		
		
		rightAnswerToAlpha.setAnimationListener(rightAnswerToAlphaListener);
		
		
		
		// Starts hidden; callers show it with setAnswerListViewVisibility.
		setVisibility(View.INVISIBLE);
		addView(answer1);
		addView(answer2);
		addView(answer3);
		addView(answer4);
	}
	
	public void startAnswerListViewAnim(Animation animNeedStart){
		startAnimation(animNeedStart);
	}
	
	public void setAnswerListViewVisibility(int visibility){
		setVisibility(visibility);
	}
	
	public void setQuestion(QuestionModel questionModel){
		// Collects the three wrong indices among 0 to 3; for answerSeq 2 this gives [0, 1, 3],
		// which takeOutErrorItem draws from.
		errorList = new ArrayList<Integer>();
		for(int i=0;i<4;i++){
			if(i != questionModel.answerSeq){
				errorList.add(i);
			}
		}
	   
		clickAnswer = false;
		// Options stay disabled after loading; answerButtonEnabled(true) must be called before a
		// tap can register.
		answerButtonEnabled(false);
		localQuestionModel = questionModel;
		if(localQuestionModel != null){
			for(int i=0;i<localQuestionModel.answerArray.length;i++){
				ans[i].setText(localQuestionModel.answerArray[i]);
				ans[i].setTextColor(getResources().getColor(android.R.color.black));
				
				// Cancels the fade that nextQuestion left on each option and makes it visible
				// again, since nextQuestion set it invisible.
				ans[i].clearAnimation();
				ans[i].setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void takeOutErrorItem(){
		// Picks a wrong option from the clock: with two entries left and a time ending in 7, 7 % 2
		// = 1 selects the second. The pick is removed, so later calls strike a different option;
		// once all three are gone the modulo by zero throws, so at most three calls fit in one
		// question.
		long time = System.currentTimeMillis();
		int errorIndex = (int) (time%errorList.size());
		ans[errorList.get(errorIndex)].setTextColor(getResources().getColor(R.color.btn_answer_red));
		// The strike-through stays until an animation listener resets the paint flags.
		ans[errorList.get(errorIndex)].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		ans[errorList.get(errorIndex)].setEnabled(false);
		errorList.remove(errorIndex);
	}
	
	public void setOpponentArrow(int chooseSeq){
		// Records the opponent's choice and draws the right arrow, keeping the left arrow if the
		// player picked the same option.
		this.drawableRightIndex = chooseSeq;
		if(drawableLeftIndex != -1 && drawableLeftIndex == chooseSeq){
			ans[chooseSeq].setCompoundDrawables(drawableLeft, null, drawableRight, null);
			
		}else{
			ans[chooseSeq].setCompoundDrawables(drawableTran, null, drawableRight, null);
		}
	}
	
	public void setAnswerChooseColor(int chooseSeq , int color){
		ans[chooseSeq].setTextColor(color);
	}
	
	public void nextQuestion(int playType){
		
		// The correct option turns green under the same conditions initView used to pick the short
		// timing; a play type of -1 tests compDisplayCorrectAnswer instead of
		// displayCorrectAnswer.
		if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(getContext()).displayCorrectAnswer == 1 && playType != -1){
			ans[localQuestionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}else if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer == 1 && playType == -1){
			ans[localQuestionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}else if(BasicDataManager.getGameRule(getContext()) == null){
			ans[localQuestionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}
		
		// A child with a running animation is still drawn while INVISIBLE, so each option fades
		// out instead of vanishing at once. Timings and listeners were fixed in initView from the
		// constructor's play type, while these branches test the playType argument, so the two
		// agree only when the same value is passed.
		for(int i=0;i<ans.length;i++){
			if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(getContext()).displayCorrectAnswer == 1 && playType != -1){
				if(i != localQuestionModel.answerSeq){
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				}else{
					//正确答案不先隐藏，稍后再淡出
					ans[i].startAnimation(rightAnswerToAlpha);
				}
			}else if(BasicDataManager.getGameRule(getContext()) != null && BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer == 1 && playType == -1){
				if(i != localQuestionModel.answerSeq){
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				}else{
					//正确答案不先隐藏，稍后再淡出
					ans[i].startAnimation(rightAnswerToAlpha);
				}
				
			}else if(BasicDataManager.getGameRule(getContext()) == null){
				if(i != localQuestionModel.answerSeq){
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				}else{
					//正确答案不先隐藏，稍后再淡出
					ans[i].startAnimation(rightAnswerToAlpha);
				}
				
			}else{
				// Every option fades with the same delay; only index 3 uses toAlphaLast, whose
				// listener exists only if initView took its final branch.
				ans[i].setVisibility(View.INVISIBLE);
				if(i != ans.length-1){
					ans[i].startAnimation(toAlpha);
				}else{
					ans[i].startAnimation(toAlphaLast);
				}
			}
			
			}

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Stacks the options top to bottom with padding between rows and on both sides: row i
		// starts at i*(rowHeight+padding), so with 100 px rows and 16 px padding the fourth spans
		// 348 to 448.
		int width = r - l;
		int left = padding;
		int right = width - padding;
		int top = 0;
		int rowHeight = answer1.getMeasuredHeight();
		for(int i=0;i<ans.length;i++){
        	top = 0 + rowHeight*i + padding*i;
        	ans[i].layout(left, top, right, top+rowHeight);
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = viewWidth - padding*2;
        // Splits the height into four equal rows after three gaps: 448 px with 16 px padding gives
        // (448-48)/4 = 100 px per row, matching onLayout.
        int contentHeight = (viewHeight - padding*3)/4;
        for(int i=0;i<ans.length;i++){
        	ans[i].measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
	}

	@Override
	public void onClick(View v) {
		// Maps the tapped view back to its index in ans.
		for(int i=0;i<ans.length;i++){
			if(v == ans[i]){
				clickAnswer(ans[i] , i);
				break;
			}
		}
	}
	
	/**
	 * 当用户点击答案的时候
	 * @param textview
	 */
	private void clickAnswer(TextView textview , int paramChooseSeq){
		// Disables every option at once so no second tap arrives while the result is shown.
		answerButtonEnabled(false);
		// Captures whether this is a repeat tap before the flag is set; a repeat still posts an
		// event, with this true and isCorrect false, and changes nothing else.
		boolean paramClickAnswer = clickAnswer;
		int chooseSeq = paramChooseSeq;
		boolean isCorrect = false;
		if(!clickAnswer){
         	clickAnswer = true;
			drawableLeftIndex = paramChooseSeq;
			if(drawableRightIndex != -1 && drawableRightIndex == paramChooseSeq){
				ans[paramChooseSeq].setCompoundDrawables(drawableLeft, null, drawableRight, null);
			}else{
				ans[paramChooseSeq].setCompoundDrawables(drawableLeft, null, drawableTran, null);
			}
			
			// Correctness is judged by comparing the tapped text with the text at answerSeq. A
			// right answer plays sound 5 and turns green; a wrong one plays sound 6, vibrates for
			// 500 ms and turns red. The context is cast to Activity, so this view needs an
			// Activity context.
			if(textview.getText().toString().equals(localQuestionModel.answerArray[localQuestionModel.answerSeq])){
				SoundMusicManager.getInstance((Activity) PlayTextOptionsView.this.getContext()).playPlaySound(5);
				textview.setTextColor(getResources().getColor(R.color.btn_answer_green));
				isCorrect = true;
			}else{
				SoundMusicManager.getInstance((Activity) PlayTextOptionsView.this.getContext()).playPlaySound(6);
				VibrationManager.Vibrate((Activity) PlayTextOptionsView.this.getContext(),500L);
				textview.setTextColor(getResources().getColor(R.color.btn_answer_red));
				isCorrect = false;
			}
		}
		
		bus.post(new SelfAnswerClickEvent(paramClickAnswer, chooseSeq, isCorrect));
	}
	
	public void answerButtonEnabled(boolean enabled){
		for(int i=0;i<ans.length;i++){
			ans[i].setEnabled(enabled);
		}
	}

}
