/*
 * Builds the play screen's view animations from XML resources and sets their timing in code. Most
 * attach a listener that posts an event on the application's Otto bus when the animation ends;
 * this is how the play controllers learn that one step has finished and start the next. Each
 * getter loads a new Animation, so callers keep the instance they need. localPlayType and the
 * stored game rule decide how long a question stays on screen before fading out.
 */
package com.brireno.quizup.play.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.QuestionDisappearEndEvent;
import com.squareup.otto.Bus;

public class PlayAnimUtil {

	private final Context mContext;
	private final Bus bus;
	/**
	 * The value -1 selects the rule's compDisplayCorrectAnswer flag; any other value selects
	 * displayCorrectAnswer.
	 */
	private final int localPlayType;

	public PlayAnimUtil(Context context, int localPlayType) {
		mContext = context;
		this.localPlayType = localPlayType;
		bus = QuizUpApplication.getBus();
	}

	public Animation getQuestionAnimToAlpha() {
		Animation questionAnimToAlpha = AnimationUtils.loadAnimation(mContext, R.anim.play_to_alpha);
		// 根据游戏规则是否显示正确答案决定淡出延迟
		if ((BasicDataManager.getGameRule(mContext) != null && BasicDataManager.getGameRule(mContext).displayCorrectAnswer == 1 && localPlayType != -1)) {
			questionAnimToAlpha.setStartOffset(2000L);
		} else if (BasicDataManager.getGameRule(mContext) != null && BasicDataManager.getGameRule(mContext).compDisplayCorrectAnswer == 1 && localPlayType == -1) {
			questionAnimToAlpha.setStartOffset(2000L);
		} else if (BasicDataManager.getGameRule(mContext) == null) {
			questionAnimToAlpha.setStartOffset(2000L);
		} else {
			questionAnimToAlpha.setStartOffset(2800L);
		}
		questionAnimToAlpha.setDuration(1000L);
		Animation.AnimationListener questionAnimToAlphaListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// PlayQuestionContentViewController hides the question text when it receives this
				// event.
				bus.post(new QuestionDisappearEndEvent());
			}
		};
		questionAnimToAlpha.setAnimationListener(questionAnimToAlphaListener);
		return questionAnimToAlpha;
	}

	public Animation getQuestionAnimFromAlpha(final Object event) {
		Animation questionAnimFromAlpha = AnimationUtils.loadAnimation(mContext, R.anim.play_from_alpha);
		questionAnimFromAlpha.setDuration(300L);
		Animation.AnimationListener questionAnimListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The same event object is posted each time this animation ends, so reusing the
				// Animation reposts that instance.
				bus.post(event);
			}
		};
		questionAnimFromAlpha.setAnimationListener(questionAnimListener);
		return questionAnimFromAlpha;
	}

	public Animation getAnListAnimFromAlpha(final Object event) {
		Animation anListAnimAlpha = AnimationUtils.loadAnimation(mContext, R.anim.play_from_alpha);
		// A 2500 ms delay plus a 500 ms fade means the end event arrives 3000 ms after the
		// animation starts.
		anListAnimAlpha.setStartOffset(2500L);
		anListAnimAlpha.setDuration(500L);
		Animation.AnimationListener anListAnimAlphaListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				bus.post(event);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		};
		anListAnimAlpha.setAnimationListener(anListAnimAlphaListener);
		return anListAnimAlpha;
	}

	public Animation getHeaderViewAnimTopIn() {
		Animation topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.play_top_in);
		// fillAfter keeps the end state instead of snapping back once the animation finishes.
		topInAnim.setFillAfter(true);
		return topInAnim;
	}

	public Animation getTitleInfoAnimFromAlpha() {
		Animation fromAlpha = AnimationUtils.loadAnimation(mContext, R.anim.play_from_alpha);
		fromAlpha.setFillAfter(true);
		// A second top-in animation is loaded only to read its duration. As a result, this fade
		// begins as the header slide ends, provided both are started together.
		fromAlpha.setStartOffset(getHeaderViewAnimTopIn().getDuration());
		return fromAlpha;
	}

}
