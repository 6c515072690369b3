/*
 * Builds Android view animations, each create method returning a new Animation per call, most of
 * them with a listener that receives this factory. Instance methods either load an XML animation
 * resource through the stored context or build a ScaleAnimation, then set fill, offset and
 * duration. Listeners such as DoneListener read the package-private bus field to post an event
 * once the animation ends, and LoginListener also reads context. createPopInAnimation is static
 * and needs no instance.
 */
package com.brireno.quizup.loadinfo.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public final class AnimationFactory {
	/**
	 * Grows from zero to full size about the view's center, because pivot type 1 is
	 * Animation.RELATIVE_TO_SELF and 0.5 is half the view; fill-after keeps the full size, and the
	 * 500 ms offset plus 300 ms duration end it 800 ms after start.
	 */
	public static Animation createPopInAnimation() {
		ScaleAnimation pop_in = new ScaleAnimation(0F, 1F, 0F, 1F, 1, .5F, 1,
				.5F);
		pop_in.setFillAfter(true);
		pop_in.setStartOffset(500l);
		pop_in.setDuration(300l);

		return pop_in;
	}

	/**
	 * Every animation resource is loaded through this context; LoginListener casts it to Activity,
	 * so createLoginAnimation needs a factory built with an Activity.
	 */
	final Context context;
	final Bus bus;

	public AnimationFactory(Context context) {
		this.context = context;
		this.bus = QuizUpApplication.getBus();

	}

	public final Animation createIntroAnimation() {
		Animation intro = AnimationUtils.loadAnimation(context, R.anim.intro);
		intro.setFillAfter(true);
		intro.setDuration(500l);
		return intro;
	}

	/**
	 * Ends 1000 ms after start (500 ms offset plus 500 ms), when FinishListener posts
	 * LoadEventFinish; createGrowAnimation and createFadeAnimation use the same bounce resource
	 * and timing and differ only by listener.
	 */
	public final Animation createBounceAnimation() {
		Animation bounce = AnimationUtils
				.loadAnimation(context, R.anim.bounce);
		bounce.setFillAfter(true);
		bounce.setDuration(500l);
		bounce.setStartOffset(500l);
		bounce.setAnimationListener(new FinishListener(this));
		return bounce;
	}

	/**
	 * setDuration is not called, so the length comes from the menu resource; at the end
	 * LoginListener plays a sound, then posts LoadEventOpen.
	 */
	public final Animation createLoginAnimation() {
		Animation login = AnimationUtils.loadAnimation(context, R.anim.menu);
		login.setStartOffset(500l);
		login.setFillAfter(true);
		login.setAnimationListener(new LoginListener(this));
		return login;
	}

	public final Animation createGrowAnimation() {
		Animation grow = AnimationUtils.loadAnimation(context, R.anim.bounce);
		grow.setFillAfter(true);
		grow.setDuration(500l);
		grow.setStartOffset(500l);
		grow.setAnimationListener(new SkipListener(this));
		return grow;
	}

	/**
	 * createPulseAnimation loads the same pulse resource with identical timing; only the listener
	 * differs.
	 */
	public final Animation createSpinAnimation() {
		Animation spin = AnimationUtils.loadAnimation(context, R.anim.pulse);
		spin.setFillAfter(true);
		spin.setDuration(500l);
		spin.setStartOffset(500l);
		spin.setAnimationListener(new SpinListener(this));
		return spin;
	}

	public final Animation createFadeAnimation() {
		Animation fade = AnimationUtils.loadAnimation(context, R.anim.bounce);
		fade.setFillAfter(true);
		fade.setDuration(500l);
		fade.setStartOffset(500l);
		fade.setAnimationListener(new FadeListener(this));
		return fade;
	}

	public final Animation createPulseAnimation() {
		Animation pulse = AnimationUtils.loadAnimation(context, R.anim.pulse);
		pulse.setFillAfter(true);
		pulse.setDuration(500l);
		pulse.setStartOffset(500l);
		pulse.setAnimationListener(new PulseListener(this));
		return pulse;
	}

	public final Animation createZoomAnimation() {
		Animation zoom = AnimationUtils.loadAnimation(context, R.anim.swipe_up);
		zoom.setFillAfter(true);
		zoom.setDuration(500l);
		zoom.setAnimationListener(new ZoomListener(this));
		return zoom;
	}

	public final Animation createShrinkAnimation() {
		Animation shrink = AnimationUtils.loadAnimation(context, R.anim.pulse);
		shrink.setFillAfter(true);
		shrink.setDuration(300l);
		shrink.setAnimationListener(new ShrinkListener(this));
		return shrink;
	}

	public final Animation createSlideAnimation() {
		Animation slide = AnimationUtils.loadAnimation(context, R.anim.pulse);
		slide.setFillAfter(true);
		slide.setDuration(500l);
		slide.setAnimationListener(new SlideListener(this));
		return slide;
	}

	/**
	 * Fill-after is not set, so the view returns to its starting state at the end, 800 ms after
	 * start, when MenuListener posts LoadEventMenu.
	 */
	public final Animation createDelayedAnimation() {
		Animation delay = AnimationUtils.loadAnimation(context, R.anim.bounce);
		delay.setDuration(500l);
		delay.setStartOffset(300l);
		delay.setAnimationListener(new MenuListener(this));
		return delay;
	}

	public final Animation createSlowAnimation() {
		Animation slow = AnimationUtils.loadAnimation(context, R.anim.pulse);
		slow.setFillAfter(true);
		slow.setStartOffset(700l);
		slow.setDuration(500L);
		slow.setAnimationListener(new QuizListener(this));
		return slow;
	}

	/**
	 * Duration comes from the rotate resource; IdleListener ignores every callback, so nothing is
	 * posted when this ends.
	 */
	public final Animation createRotateAnimation() {
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
		rotate.setFillAfter(true);
		rotate.setStartOffset(300l);
		rotate.setAnimationListener(new IdleListener(this));
		return rotate;
	}

	public final Animation createFadeInAnimation() {
		Animation fadein = AnimationUtils
				.loadAnimation(context, R.anim.fade_in);
		fadein.setFillAfter(true);
		fadein.setStartOffset(300l);
		return fadein;
	}

	public final Animation createScaleUpAnimation() {
		ScaleAnimation scaleup = new ScaleAnimation(0F, 1F, 0F, 1F, 1, .5F, 1,
				.5F);
		scaleup.setStartOffset(1000l);
		scaleup.setDuration(500l);
		scaleup.setAnimationListener(new SplashListener(this));
		return scaleup;
	}

	/**
	 * Starts 20% oversized and settles to normal size about the center in 300 ms with no offset,
	 * then ProfileListener posts LoadEventProfile.
	 */
	public final Animation createBounceInAnimation() {
		ScaleAnimation bouncein = new ScaleAnimation(1.2F, 1F, 1.2F, 1F, 1, .5F,
				1, .5F);
		bouncein.setDuration(300l);
		bouncein.setAnimationListener(new ProfileListener(this));
		return bouncein;
	}

	/**
	 * Shrinks to nothing about the center between 1000 and 1300 ms, then DoneListener posts
	 * LoadEventDone; without fill-after the view is drawn at full size again afterwards.
	 */
	public final Animation createScaleDownAnimation() {
		ScaleAnimation scaledown = new ScaleAnimation(1F, 0F, 1F, 0F, 1, .5F, 1,
				.5F);
		scaledown.setStartOffset(1000l);
		scaledown.setDuration(300l);
		scaledown.setAnimationListener(new DoneListener(this));
		return scaledown;
	}

	public final Animation createSettleAnimation() {
		Animation settle = AnimationUtils.loadAnimation(context, R.anim.bounce);
		settle.setDuration(300l);
		settle.setFillAfter(true);
		return settle;
	}
	/**
	 * Loads the bounce resource; the 800 ms offset plus 300 ms ends it at 1100 ms, when
	 * HomeListener posts LoadEventHome.
	 */
	public final Animation createDelayedSlideAnimation() {
		Animation bounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
		bounce.setFillAfter(true);
		bounce.setDuration(300l);
		bounce.setStartOffset(800l);
		bounce.setAnimationListener(new HomeListener(this));
		return bounce;
	}

}
