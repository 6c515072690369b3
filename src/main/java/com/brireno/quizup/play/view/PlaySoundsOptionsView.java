/*
 * Shows one audio question: a music player panel on top and four answer buttons below, laid out by
 * hand so that the upper part takes three fifths of the height. setQuestion loads the answers.
 * playMusic, pauseMusic and replayMusic drive both the MusicPlayView and the shared
 * MediaRecorderAndPlayUtil player. A click marks the player's own choice with a left arrow, and
 * setOpponentArrow adds a right arrow for the opponent. nextQuestion fades the answers out, and
 * the listener on the final fade hides the panels, clears the marks and posts start and end events
 * on the Otto bus; the timings depend on whether the game rule shows the correct answer for the
 * given playType, and a missing rule counts as showing it.
 */
package com.brireno.quizup.play.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.app.VibrationManager;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.event.AnswerListDisAppearEndEvent;
import com.brireno.quizup.event.AnswerListDisAppearStartEvent;
import com.brireno.quizup.event.SelfAnswerClickEvent;
import com.brireno.quizup.ui.MusicPlayView;
import com.brireno.quizup.utils.DownloadMusicUtil;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class PlaySoundsOptionsView extends ViewGroup implements View.OnClickListener {

	Bus bus;
	private RelativeLayout mView;
	TextView answer1;
	TextView answer2;
	TextView answer3;
	TextView answer4;
	/**
	 * Answer views in screen order; an index into this array is the answer sequence number used by
	 * QuestionModel.answerSeq, the click event and setOpponentArrow.
	 */
	TextView[] ans;
	MusicPlayView mPlayMusicView;
	View mPlayAnswerList;

	Drawable drawableLeft;
	Drawable drawableRight;
	Drawable drawableTran;
	/**
	 * Indices of wrong answers that takeOutErrorItem has not yet struck out; rebuilt on every
	 * setQuestion.
	 */
	List<Integer> errorList;
	private QuestionModel questionModel;
	Animation questionAnimToAlpha;
	Animation toAlpha;
	Animation toAlphaLast;
	Animation rightAnswerToAlpha;
	Animation.AnimationListener toAlphaLastListener;
	Animation.AnimationListener rightAnswerToAlphaListener;
	private Logger LOG = Logger.getLogger(PlaySoundsOptionsView.class);

	/**
	 * Set on the first click of a question so later clicks neither re-mark nor re-judge; reset by
	 * setQuestion.
	 */
	boolean clickAnswer = false;
	/**
	 * Answer index carrying the player's own arrow, or -1 when none; setOpponentArrow reads it so
	 * a shared choice shows both arrows.
	 */
	int drawableLeftIndex = -1;
	/**
	 * Answer index carrying the opponent's arrow, or -1; both indices go back to -1 when the
	 * answer list finishes fading.
	 */
	int drawableRightIndex = -1;
	private int padding;
	/**
	 * Only the two-argument constructor sets this; the AttributeSet constructor leaves it 0, so it
	 * takes the non -1 branches in initView.
	 */
	private int playType;
	public PlaySoundsOptionsView(Context context,int playType) {
		super(context);
		this.playType=playType;
		initView(context);
	}

	public PlaySoundsOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		bus = QuizUpApplication.getBus();
		drawableLeft = getResources().getDrawable(R.drawable.arrow_battle_left);
		// Bounds are set here because setCompoundDrawables draws each drawable with the bounds it
		// already has.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		drawableRight = getResources().getDrawable(R.drawable.arrow_battle_right);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		drawableTran = getResources().getDrawable(R.drawable.arrow_battle_tran);
		drawableTran.setBounds(0, 0, drawableTran.getMinimumWidth(), drawableTran.getMinimumHeight());
		padding = getResources().getDimensionPixelSize(R.dimen.margin_horizontal);
		mPlayMusicView=new MusicPlayView(context);
		mPlayMusicView.setVisibility(View.INVISIBLE);
		// Inflated without attaching, then added with addView after the music view once the
		// lookups are done.
		mView = RelativeLayout.class.cast(LayoutInflater.from(context).inflate(R.layout.play_options_view, this, false));
		mPlayAnswerList=mView.findViewById(R.id.play_answer_list);
		answer1 = (TextView) mView.findViewById(R.id.answer1_tv);
		answer1.setOnClickListener(this);
		answer2 = (TextView) mView.findViewById(R.id.answer2_tv);
		answer2.setOnClickListener(this);
		answer3 = (TextView) mView.findViewById(R.id.answer3_tv);
		answer3.setOnClickListener(this);
		answer4 = (TextView) mView.findViewById(R.id.answer4_tv);
		answer4.setOnClickListener(this);
		ans = new TextView[] { answer1, answer2, answer3, answer4 };
		questionAnimToAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.play_to_alpha);
		// Delay in milliseconds before the music panel fades: 2000 when correct answers are shown
		// for this mode or no rule is loaded, and 2800 otherwise. The same three-way test recurs
		// for toAlpha and in nextQuestion.
		if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).displayCorrectAnswer==1 && playType!=-1){
			questionAnimToAlpha.setStartOffset(2000);
		}else if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer==1 && playType==-1){
			questionAnimToAlpha.setStartOffset(2000);
		}else if(BasicDataManager.getGameRule(getContext()) == null){
			questionAnimToAlpha.setStartOffset(2000);
		} else {
			questionAnimToAlpha.setStartOffset(2800);
		}
		questionAnimToAlpha.setDuration(1000);
		
		toAlpha = AnimationUtils.loadAnimation(context, R.anim.play_to_alpha);
		toAlphaLast = AnimationUtils.loadAnimation(context, R.anim.play_to_alpha);
		// When answers are shown, wrong answers fade fast (300 ms after an 800 ms offset) and the
		// listener on rightAnswerToAlpha ends the round. Otherwise every answer fades over 1000 ms
		// after 2800 ms, and only toAlphaLast gets the listener that ends it.
		if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(context).displayCorrectAnswer==1 && playType!=-1){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		}else if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(context).compDisplayCorrectAnswer==1 && playType==-1){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		}else if(BasicDataManager.getGameRule(getContext()) == null){
			toAlpha.setDuration(300);
			toAlpha.setStartOffset(800);
		} else{
			toAlpha.setDuration(1000);
			toAlpha.setStartOffset(2800);
			toAlphaLast.setDuration(1000);
			toAlphaLast.setStartOffset(2800);
			toAlphaLastListener = new Animation.AnimationListener(){
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mPlayAnswerList.setVisibility(View.INVISIBLE);
					mPlayMusicView.setVisibility(View.INVISIBLE);
					mPlayMusicView.setReplayImageViewVisibility(View.GONE);
					for (int i = 0; i < ans.length; i++) {
						ans[i].setCompoundDrawables(null, null, null, null);
						ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
					}
					drawableLeftIndex = -1;
					drawableRightIndex = -1;
					bus.post(new AnswerListDisAppearEndEvent());
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					// Starts the music panel's fade at the same moment, using the offset that
					// questionAnimToAlpha already holds.
					bus.post(new AnswerListDisAppearStartEvent());
					mPlayMusicView.startAnimation(questionAnimToAlpha);
				}
			};
			toAlphaLast.setAnimationListener(toAlphaLastListener);
		}
		
		rightAnswerToAlpha = AnimationUtils.loadAnimation(context, R.anim.play_to_alpha);
		rightAnswerToAlpha.setDuration(1000);
		rightAnswerToAlpha.setStartOffset(2000);
		// Does the same end-of-round work as toAlphaLastListener, for the case where the correct
		// answer stays visible.
		rightAnswerToAlphaListener = new Animation.AnimationListener(){
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mPlayAnswerList.setVisibility(View.INVISIBLE);
				mPlayMusicView.setVisibility(View.INVISIBLE);
				mPlayMusicView.setReplayImageViewVisibility(View.GONE);
				for (int i = 0; i < ans.length; i++) {
					ans[i].setCompoundDrawables(null, null, null, null);
					ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				}
				drawableLeftIndex = -1;
				drawableRightIndex = -1;
				bus.post(new AnswerListDisAppearEndEvent());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				bus.post(new AnswerListDisAppearStartEvent());
				mPlayMusicView.startAnimation(questionAnimToAlpha);
			}
		};
		// Registers the completion callback below on the shared player instance.
		MediaRecorderAndPlayUtil.getInstance(getContext()).setStateChangListener(mediaRecorderAndPlayStateChangListener);
		
		rightAnswerToAlpha.setAnimationListener(rightAnswerToAlphaListener);
		
		addView(mPlayMusicView);
		addView(mView);
	}

	/**
	 * True once playback has finished on its own, so pauseMusic skips pausing a view that
	 * onPlayCompletion already stopped.
	 */
	boolean isStop=false;
	MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener  mediaRecorderAndPlayStateChangListener=new MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener() {
		
		@Override
		public void onStopRecorderError() {
			
		}
		
		@Override
		public void onPlayCompletion() {
			mPlayMusicView.stop();
			isStop=true;
		}
		
		@Override
		public void onInitRecorderError() {
			
		}
		
		@Override
		public void onInitPlayError() {
			
		}
	};
	
	
	public void startPlayer(){
		// Plays only for questions of type 2, and only when the track is already in the local
		// cache; otherwise nothing plays and no error is raised.
		if(questionModel!=null&&questionModel.type==2){
			String filePath = DownloadMusicUtil.getInstance().getMusicPathFromLocalCache(questionModel.qidStr);
			LOG.i("-------> changeOnOrOff    filePath:"+filePath);
			if(!TextUtils.isEmpty(filePath)){
				MediaRecorderAndPlayUtil.getInstance(getContext()).startPlayer(filePath);
			}
		}
	}
	public void stopPlayer(){
		MediaRecorderAndPlayUtil.getInstance(getContext()).stopPlayer();
	}
	
	public void playMusic(){
		// Cleared before starting so a completion from an earlier track does not stop the next
		// pause.
		isStop=false;
		mPlayMusicView.play();
		startPlayer();
	}
	
	public void pauseMusic(){
		stopPlayer();
		mPlayMusicView.setReplayImageViewEnable(false);
		if(!isStop){
			mPlayMusicView.pause();
		}
	}
	
	public void replayMusic(){
		// Restarts the audio only; the MusicPlayView is not told to play again here.
		isStop=false;
		startPlayer();
	}
	
	public void startAnswerListViewAnim(Animation animation){
		mPlayAnswerList.startAnimation(animation);
	}
	
	public void setAnswerListViewVisibility(int visibility){
		mPlayAnswerList.setVisibility(visibility);
	}
	
	public void startQuestionTypeViewAnim(Animation animation){
		mPlayMusicView.startAnimation(animation);
	}
	
	public void setQuestionTypeViewVisibility(int visibility){
		mPlayMusicView.setVisibility(visibility);
	}

	public void setQuestion(QuestionModel questionModel) {
		// The wrong-answer indices assume four answers: answerSeq 2 gives [0, 1, 3]. questionModel
		// is read here before the null check below, so it must not be null.
		errorList = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			if (i != questionModel.answerSeq) {
				errorList.add(i);
			}
		}
		this.clickAnswer = false;
		// Buttons stay disabled after loading; callers enable them with answerButtonEnabled(true).
		answerButtonEnabled(false);
		this.questionModel = questionModel;
		if (this.questionModel != null) {
			// answerArray must have at most four entries to fit ans; any slot past its length
			// keeps its previous text.
			for (int i = 0; i < this.questionModel.answerArray.length; i++) {
				ans[i].setText(questionModel.answerArray[i]);
				ans[i].setTextColor(getResources().getColor(android.R.color.black));
				// Cancels any fade left over from nextQuestion, which set the views invisible.
				ans[i].clearAnimation();
				ans[i].setVisibility(View.VISIBLE);
			}
		}
	}

	public void takeOutErrorItem() {
		long time = System.currentTimeMillis();
		// Picks a wrong answer from the clock. With 3 left and a time ending in 1004, 1004 % 3 = 2
		// picks the third remaining index. The list shrinks on each call, so a fourth call on one
		// question divides by zero.
		int errorIndex = (int) (time % errorList.size());
		ans[(int) errorList.get(errorIndex)].setTextColor(getResources().getColor(R.color.btn_answer_red));
		ans[(int) errorList.get(errorIndex)].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// Disabled so it cannot be clicked; a later answerButtonEnabled(true) enables it again.
		ans[(int) errorList.get(errorIndex)].setEnabled(false);
		errorList.remove(errorIndex);
	}

	public void setOpponentArrow(int chooseSeq) {
		// Keeps the player's own arrow if the player already chose this answer; otherwise a
		// transparent drawable fills the left slot. Arrows already on other answers are not
		// cleared.
		drawableRightIndex = chooseSeq;
		if (drawableLeftIndex != -1 && drawableLeftIndex == chooseSeq) {
			ans[chooseSeq].setCompoundDrawables(drawableLeft, null, drawableRight, null);
		} else {
			ans[chooseSeq].setCompoundDrawables(drawableTran, null, drawableRight, null);
		}
	}

	public void setAnswerChooseColor(int chooseSeq, int textColor) {
		ans[chooseSeq].setTextColor(textColor);
	}

	public void nextQuestion(int playType) {
		// Turns the right answer green only when the rule shows it for this playType, the
		// parameter rather than the field, or when no rule is loaded.
		if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).displayCorrectAnswer==1 && playType!=-1){
			ans[questionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}else if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer==1 && playType==-1){
			ans[questionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}else if(BasicDataManager.getGameRule(getContext()) == null){
			ans[questionModel.answerSeq].setTextColor(getResources().getColor(R.color.bg_green));
		}

		// When answers are shown, wrong answers are set invisible and animated, and the right one
		// fades through rightAnswerToAlpha, whose listener closes the round. Otherwise all four
		// fade together, and the last one, index 3, carries toAlphaLast to close it.
		for (int i = 0; i < ans.length; i++) {
			if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).displayCorrectAnswer==1 && playType!=-1){
				if (i != questionModel.answerSeq) {
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				} else {
					ans[i].startAnimation(rightAnswerToAlpha);
				}
			}else if(BasicDataManager.getGameRule(getContext()) != null&&BasicDataManager.getGameRule(getContext()).compDisplayCorrectAnswer==1 && playType==-1){
				if (i != questionModel.answerSeq) {
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				} else {
					ans[i].startAnimation(rightAnswerToAlpha);
				}
			}else if(BasicDataManager.getGameRule(getContext()) == null){
				if (i != questionModel.answerSeq) {
					ans[i].setVisibility(View.INVISIBLE);
					ans[i].startAnimation(toAlpha);
				} else {
					ans[i].startAnimation(rightAnswerToAlpha);
				}
			}else{
				ans[i].setVisibility(View.INVISIBLE);
				if (i != ans.length - 1) {
					ans[i].startAnimation(toAlpha);
				} else {
					ans[i].startAnimation(toAlphaLast);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Puts the music view at the top and the answer list below it after a padding gap, both
		// inset by padding on left and right, using the sizes from onMeasure.
		int w = r - l;
		int musicTypeHeight = mPlayMusicView.getMeasuredHeight();
		int answerListHeight = mView.getMeasuredHeight();
		mPlayMusicView.layout(padding, 0, w - padding, musicTypeHeight);
		t = musicTypeHeight+padding;
		mView.layout(padding,t,w - padding, t + answerListHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets this view's own measured size; the children are measured exactly
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Splits the height minus one padding 3:2. With height 1010 and padding 10, the music view
		// gets 600 and the answers get 400; integer division can drop a pixel.
		int musicTypeHeight=(height-padding)*3/5;
		int answerListHeight=(height-padding)*2/5;
		mPlayMusicView.measure(MeasureSpec.makeMeasureSpec(width - padding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(musicTypeHeight, MeasureSpec.EXACTLY));
		mView.measure(MeasureSpec.makeMeasureSpec(width - padding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(answerListHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view back to its answer index.
		for (int i = 0; i < ans.length; i++) {
			if (v == ans[i]) {
				clickAnswer(ans[i], i);
				break;
			}
		}
	}

	private void clickAnswer(TextView v, int chooseSeq) {
		// Disables every answer at once so only one choice is taken.
		answerButtonEnabled(false);
		// paramClickAnswer records whether this question was already answered; a repeat click
		// still posts an event, with isCorrect false and no marking.
		boolean paramClickAnswer = this.clickAnswer, isCorrect = false;
		if (!clickAnswer) {
			clickAnswer = true;
			drawableLeftIndex = chooseSeq;
			if (drawableRightIndex != -1 && drawableRightIndex == chooseSeq) {
				ans[chooseSeq].setCompoundDrawables(drawableLeft, null, drawableRight, null);
			} else {
				ans[chooseSeq].setCompoundDrawables(drawableLeft, null, drawableTran, null);
			}
			// Correctness is judged by comparing the button's text with the right answer's text,
			// not by index.
			if (v.getText().toString().equals(questionModel.answerArray[questionModel.answerSeq])) {
				SoundMusicManager.getInstance((Activity) getContext()).playPlaySound(5);
				v.setTextColor(getResources().getColor(R.color.btn_answer_green));
				isCorrect = true;
			} else {
				SoundMusicManager.getInstance((Activity) getContext()).playPlaySound(6);
				VibrationManager.Vibrate((Activity) getContext(), 500);
				v.setTextColor(getResources().getColor(R.color.btn_answer_red));
				isCorrect = false;

			}
		}
		bus.post(new SelfAnswerClickEvent(paramClickAnswer, chooseSeq, isCorrect));
	}
	
	/**
	 * Enables or disables all four answers at once; setQuestion and clickAnswer use it to block
	 * input.
	 */
	public void answerButtonEnabled(boolean isEnabled){
		for (int i = 0; i < ans.length; i++) {
			ans[i].setEnabled(isEnabled);
		}
	}
	
	
}
