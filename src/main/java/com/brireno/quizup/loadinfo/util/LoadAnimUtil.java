/*
 * Factory for every animation on LoadPlayInfoActivity's match-loading screen. Two private builders
 * make the base animations: load takes an XML resource and overrides its timing, and scale makes a
 * centred scale. postOnEnd then adds a listener that posts a given event on the shared Otto bus.
 * This is how the screen sequences its steps: a getter returns a fresh animation, the activity
 * starts it, and the subscriber for its end event starts the next step. Getters without an end
 * event leave nothing to react to their finish.
 */
package com.brireno.quizup.loadinfo.util;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.loadinfo.animation.AnimationFactory;
import com.brireno.quizup.loadinfo.event.BottomAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimInFromBottomEndEvent;
import com.brireno.quizup.loadinfo.event.BottomCoverAnimOutEndEvent;
import com.brireno.quizup.loadinfo.event.CenterLoadingAlphaInEndEvent;
import com.brireno.quizup.loadinfo.event.CenterLoadingAlphaOutEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeBottomTipsInEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeCancelInEndEvent;
import com.brireno.quizup.loadinfo.event.ChallengeTipsZoomInEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLayoutAppearEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaBottomInEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaBottomOutEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaTopInEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingAvaTopOutEndEvent;
import com.brireno.quizup.loadinfo.event.MatchLoadingViewLeftRepeatEndEvent;
import com.brireno.quizup.loadinfo.event.ZoomOutEndEvent;
import com.squareup.otto.Bus;

/**
 * Builds the animations of the match-loading screen. Each getter makes a new Animation; where the
 * screen waits for an animation to finish, its listener posts the matching end event on the bus.
 */
public class LoadAnimUtil {

	/**
	 * The activity is used both to load XML animations and as the SoundManager context.
	 */
	private final LoadPlayInfoActivity mActivity;
	private final Bus bus;

	public LoadAnimUtil(LoadPlayInfoActivity activity) {
		mActivity = activity;
		// The application-wide bus, so end events reach subscribers registered anywhere on it.
		bus = QuizUpApplication.getBus();
	}

	/**
	 * Posts event on the bus each time the animation ends. Start and repeat do nothing.
	 */
	private Animation postOnEnd(Animation animation, final Object event) {
		// setAnimationListener replaces any listener already set, so an animation carries at most
		// one end event.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The same event instance is posted on every end of this animation, because the
				// getter creates it only once.
				bus.post(event);
			}
		});
		return animation;
	}

	private Animation load(int animRes, long duration, long startOffset, boolean fillAfter) {
		// Duration, start offset and fill are set after loading, so they override whatever the XML
		// resource declares.
		Animation animation = AnimationUtils.loadAnimation(mActivity, animRes);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		// With fill after true, the view keeps the last frame once the animation ends, for example
		// staying faded out.
		animation.setFillAfter(fillAfter);
		return animation;
	}

	/**
	 * Scales around the view's centre.
	 */
	private static Animation scale(float from, float to, long duration, long startOffset, boolean fillAfter) {
		// Uses the same factor on both axes, with the pivot at half the view's own width and
		// height. For example, scale(0F, 1F, ...) grows the view from a point at its centre.
		ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
		animation.setDuration(duration);
		animation.setStartOffset(startOffset);
		animation.setFillAfter(fillAfter);
		return animation;
	}

	public Animation getSelfInfoAnimInFromTop() {
		return load(R.anim.play_top_in, 500L, 0L, true);
	}

	public Animation getMatchLayoutAnimInFromTran() {
		// Waits 500 ms, then fades in over 500 ms, so MatchLayoutAppearEndEvent arrives about 1000
		// ms after the start.
		return postOnEnd(load(R.anim.fade_in, 500L, 500L, true), new MatchLayoutAppearEndEvent());
	}

	/**
	 * One turn of the left loading image. Its end event starts the next turn, so the spin repeats
	 * while the controller is registered.
	 */
	public Animation getMatchLoadingViewLeftRepeatAnim() {
		// A full turn about the centre in 1000 ms; it sets no fill, which makes no visible
		// difference because 360 degrees looks the same as 0.
		RotateAnimation rotate = new RotateAnimation(0F, 360F,
				Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
		rotate.setDuration(1000L);
		return postOnEnd(rotate, new MatchLoadingViewLeftRepeatEndEvent());
	}

	public Animation getLoadingAvaTopInAnim() {
		return postOnEnd(load(R.anim.fade_in, 500L, 500L, true), new MatchLoadingAvaTopInEndEvent());
	}

	public Animation getLoadingAvaTopOutAnim() {
		return postOnEnd(load(R.anim.fade_out, 500L, 500L, true), new MatchLoadingAvaTopOutEndEvent());
	}

	public Animation getLoadingAvaBottomInAnim() {
		return postOnEnd(load(R.anim.fade_in, 500L, 500L, true), new MatchLoadingAvaBottomInEndEvent());
	}

	public Animation getLoadingAvaBottomOutAnim() {
		return postOnEnd(load(R.anim.fade_out, 500L, 500L, true), new MatchLoadingAvaBottomOutEndEvent());
	}

	/**
	 * Shorter than the avatar fades, at 300 ms with no delay.
	 */
	public Animation getLoadingBottomAlphaOut() {
		return postOnEnd(load(R.anim.fade_out, 300L, 0L, true), new BottomAlphaOutEndEvent());
	}

	/**
	 * Ends with BottomCoverAnimOutEndEvent, so subscribers to that event type run after this fade.
	 */
	public Animation getMatchFailAlphaOutAnim() {
		return postOnEnd(load(R.anim.fade_out, 500L, 0L, true), new BottomCoverAnimOutEndEvent());
	}

	/**
	 * Plays game sound 1 as the cover starts sliding in from the bottom.
	 */
	public Animation getLoadingBottomCoverAnimInFromBottom() {
		Animation animation = load(R.anim.start_bottom_in, 500L, 0L, true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Played when the slide begins, not after its start offset, which is 0 here
				// anyway.
				SoundManager.getInstance(mActivity).playGameSound(1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posts a new event object on each end, unlike postOnEnd, which reuses one.
				bus.post(new BottomCoverAnimInFromBottomEndEvent());
			}
		});
		return animation;
	}

	public Animation getCenterLoadingAlphaInAnim() {
		// Starts after a 700 ms offset and lasts 500 ms, so the view is fully shown and the event
		// posted about 1200 ms after the start.
		return postOnEnd(load(R.anim.fade_in, 500L, 700L, true), new CenterLoadingAlphaInEndEvent());
	}

	public Animation getCenterLoadingAlphaOutAnim() {
		// Waits 300 ms, then fades out over 500 ms, so the event comes about 800 ms after the
		// start.
		return postOnEnd(load(R.anim.fade_out, 500L, 300L, true), new CenterLoadingAlphaOutEndEvent());
	}

	public Animation getLeftOutAnim() {
		// The left and right close animations have no listener, so their end posts nothing.
		return load(R.anim.start_close_left, 500L, 0L, true);
	}

	public Animation getRightOutAnim() {
		return load(R.anim.start_close_right, 500L, 0L, true);
	}

	/**
	 * Grows from nothing to full size after 500 ms. It has no listener.
	 */
	public Animation getZoomInAnim() {
		return AnimationFactory.createPopInAnimation();
	}

	public Animation getZoomOutAnim() {
		// Waits 1000 ms, then shrinks to zero over 300 ms; fill after keeps the view at zero size
		// afterwards.
		return postOnEnd(scale(1F, 0F, 300L, 1000L, true), new ZoomOutEndEvent());
	}

	public Animation getChallengeTipsZoomInAnim() {
		// The reverse of getZoomOutAnim: after 1000 ms the view grows from zero over 500 ms.
		return postOnEnd(scale(0F, 1F, 500L, 1000L, true), new ChallengeTipsZoomInEndEvent());
	}

	/**
	 * Shrinks from 120% to normal size.
	 */
	public Animation getChallengeCancelInAnim() {
		// Fill after is off, which is harmless here because the final scale of 1 matches the
		// view's normal size.
		return postOnEnd(scale(1.2F, 1F, 300L, 0L, false), new ChallengeCancelInEndEvent());
	}

	public Animation getChallengeClockInAnim() {
		// A 300 ms grow from zero with no end event.
		return scale(0F, 1F, 300L, 0L, true);
	}

	public Animation getChallengeBottomTipsInAnim() {
		// Reuses the cover's slide-in resource with an 800 ms delay and a 300 ms duration.
		return postOnEnd(load(R.anim.start_bottom_in, 300L, 800L, true), new ChallengeBottomTipsInEndEvent());
	}
}
