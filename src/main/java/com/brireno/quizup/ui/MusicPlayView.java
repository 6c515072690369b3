/*
 * Draws a record-player widget from four stacked child images: a background, a spinning disc, a
 * replay overlay the same size as the disc, and a needle. They are added in that order, so the
 * needle draws on top. onMeasure sizes every child from the background height, and that height is
 * fitted into the given space at a fixed aspect ratio. onLayout places the children by offsets
 * that are also fractions of that height. play and pause drive the needle and disc animations,
 * stop also fades the replay overlay in, and replay fades it out, with animation listeners
 * switching the overlay's visibility when each animation ends. A tap on the overlay restarts
 * playback and posts an event on the application's bus.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.event.ReplayDisappearMusicEvent;

public class MusicPlayView extends ViewGroup implements View.OnClickListener {
	
	/**
	 * onMeasure compares this ratio with the available height/width ratio to decide whether the
	 * height or the width of the space is filled.
	 */
	double bgPicRate = 0.7307692307692307;// 背景宽高比

	/**
	 * Each ratio in these fields is multiplied by the measured background height, not the view's
	 * own height, so every child scales with the background.
	 */
	double discBgHeightRate = 0.7789473684210526;// 唱片和播放按钮高度和父容器高度比

	double mTopPaddingHeightRate = 0.11052631578947368;// 充片boundition距离顶端的边距和父容器高度比

	double mLeftPaddingHeightRate = 0.21578947368421053;// 充片boundition距离左边的边距和父容器高度比

	double mNeedleTopPaddingHeightRate = 0.08947368421052632;// 指针距离顶部规定边距和父容器高度的比

	double mNeedleRightPaddingHeightRate = 0.24736842105263157;// 指针距离右侧边距和父容器高度比

	double needleBgHeightRate = 0.7105263157894737;// 指针高度和父容器比

	double needleBgWidthRate = 0.21052631578947367;// 指针宽度和父容器比

	private ImageView BackGroundView;

	private Animation discRotation;

	private Animation playAnimation;

	private Animation pauseAnimation;

	private Animation stopAnimation;
	
	private Animation replayAnimation;
	
	private Animation musicOutAnimation;


	private ImageView CDImageView;

	private ImageView NeedleImageView;

	private ImageView ReplayImageView;


	public MusicPlayView(Context context) {
		super(context);
		initView(context);
	}

	public MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		discRotation = AnimationUtils.loadAnimation(context,
				R.anim.disc_rotate_anim);
		playAnimation = AnimationUtils.loadAnimation(context,
				R.anim.needle_rotate_play_anim);
		pauseAnimation = AnimationUtils.loadAnimation(context,
				R.anim.needle_rotate_pause_anim);
		// stopAnimation reuses the pause needle animation, but its duration is set to zero below,
		// so the needle takes the paused pose at once when the view is built.
		stopAnimation = AnimationUtils.loadAnimation(context,
				R.anim.needle_rotate_pause_anim);
		replayAnimation = AnimationUtils.loadAnimation(context,
				R.anim.replay_disappear_anim);
		// A 50 ms duration replaces the one from the resource, so the overlay switch is almost
		// instant.
		replayAnimation.setDuration(50);
		replayAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only in the end callback, so it stays visible while its
				// animation runs.
				ReplayImageView.setVisibility(View.GONE);
			}
		});
		
		musicOutAnimation = AnimationUtils.loadAnimation(context, R.anim.replay_appear_anim);
		musicOutAnimation.setDuration(50);
		musicOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// This pairs with setEnabled(false) in onClick: the overlay becomes tappable again
				// only after stop has brought it back.
				ReplayImageView.setVisibility(View.VISIBLE);
				ReplayImageView.setEnabled(true);// ReplayImageView设置为可再次点击
			}
		});
		
		stopAnimation.setDuration(0);
		
		BackGroundView = new ImageView(context);
		BackGroundView.setImageResource(R.drawable.music_bg);
		CDImageView = new ImageView(context);
		CDImageView.setImageResource(R.drawable.music_cd);
		ReplayImageView = new ImageView(context);
		ReplayImageView.setImageResource(R.drawable.music_replay);
		ReplayImageView.setVisibility(View.GONE);
		ReplayImageView.setOnClickListener(this);
		NeedleImageView = new ImageView(context);
		NeedleImageView.setImageResource(R.drawable.music_pointer);
		addView(BackGroundView);
		addView(CDImageView);
		addView(ReplayImageView);
		addView(NeedleImageView);
		// The needle is placed in the paused pose from creation, before play is ever called.
		NeedleImageView.startAnimation(stopAnimation);
	}

	public void play() {
		NeedleImageView.startAnimation(playAnimation);
		CDImageView.startAnimation(discRotation);
	}

	public void pause() {
		NeedleImageView.startAnimation(pauseAnimation);
		CDImageView.clearAnimation();
	}
	
	/**
	 * Hides the replay overlay and starts playback. onClick calls this after disabling the
	 * overlay.
	 */
	public void replay() {
		ReplayImageView.startAnimation(replayAnimation);
		play();
	}
	
	/**
	 * Pauses playback and brings the replay overlay back; the overlay is re-enabled when its
	 * animation ends.
	 */
	public void stop() {
		ReplayImageView.startAnimation(musicOutAnimation);
		pause();
	}

	public void setReplayImageViewVisibility(int paramVisibility){
		ReplayImageView.clearAnimation();//清除动画，否则setVisibility会失效
		ReplayImageView.setVisibility(paramVisibility);
	}
	
	public void setReplayImageViewEnable(boolean paramEnable){
		ReplayImageView.setEnabled(paramEnable);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The background is centred in this view's bounds, and the disc and needle are offset from
		// its corners. Worked example: w=1080, h=600 with an 821x600 background gives a background
		// left of 129, a disc left of 129+129=258 and a disc top of 66.
		int w = r - l;
		int h = b - t;

		int bgW = BackGroundView.getMeasuredWidth();
		int bgH = BackGroundView.getMeasuredHeight();

		BackGroundView.layout((w - bgW) / 2, (h - bgH) / 2, (w - bgW) / 2
				+ bgW, (h - bgH) / 2 + bgH);

		// 动画圆盘
		int discWidth = CDImageView.getMeasuredWidth();
		int discHeight = CDImageView.getMeasuredHeight();

		int topDiscPadding = (int) (bgH * mTopPaddingHeightRate);
		int leftDiscPadding = (int) (bgH * mLeftPaddingHeightRate);

		int left = (w - bgW) / 2 + leftDiscPadding;
		int top = (h - bgH) / 2 + topDiscPadding;

		CDImageView.layout(left, top, left + discWidth, top + discHeight);
		// The overlay takes exactly the disc's rectangle, so it covers the disc.
		ReplayImageView.layout(left, top, left + discWidth, top + discHeight);

		// 动画指针
		int needleWidth = NeedleImageView.getMeasuredWidth();
		int needleHeight = NeedleImageView.getMeasuredHeight();

		int topNeeldePadding = (int) (bgH * mNeedleTopPaddingHeightRate);
		int rightNeeldePadding = (int) (bgH * mNeedleRightPaddingHeightRate);

		// The needle is anchored from the background's right edge. With the example above, a right
		// padding of 148 and a needle 126 wide, left = 1080 - (129 + 148 + 126) = 677, and top =
		// 53.
		left = w - ((w - bgW) / 2 + rightNeeldePadding + needleWidth);
		top = (h - bgH) / 2 + topNeeldePadding;

		NeedleImageView.layout(left, top, left + needleWidth, top + needleHeight);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure only sets this view's own size; each child is measured explicitly below
		// with EXACTLY specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// 背景的大小
		int bgViewW = 0;
		int bgViewH = 0;
		// In a 1080x600 space, h/w is about 0.556, which is below 0.731, so the height fills:
		// bgViewH = 600 and bgViewW = (int)(600 / 0.7308) = 821. A 720x1280 space takes the else
		// branch instead: width 720, height (int)(720 * 0.7308) = 526.
		if (bgPicRate > ((double)h/w)) {
			bgViewH = h;
			bgViewW = (int) (h / bgPicRate);
		} else {
			bgViewW = w;
			bgViewH = (int) (w * bgPicRate);
		}
		BackGroundView.measure(
				MeasureSpec.makeMeasureSpec(bgViewW, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bgViewH, MeasureSpec.EXACTLY));

		// disc和播放按钮大小图像(都为正方形)
		int discBgW = (int) (bgViewH * discBgHeightRate);
		int discBgH = discBgW;
		CDImageView.measure(
				MeasureSpec.makeMeasureSpec(discBgW, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(discBgH, MeasureSpec.EXACTLY));
		ReplayImageView.measure(
				MeasureSpec.makeMeasureSpec(discBgW, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(discBgH, MeasureSpec.EXACTLY));
		// 针的大小
		int needleBgH = (int) (bgViewH * needleBgHeightRate);
		int needleBgW = (int) (bgViewH * needleBgWidthRate);
		NeedleImageView.measure(
				MeasureSpec.makeMeasureSpec(needleBgW, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(needleBgH, MeasureSpec.EXACTLY));
	}

	@Override
	public void onClick(View v) {
		if (v == ReplayImageView) {
			// The overlay is disabled first so repeated taps cannot restart replay. It is
			// re-enabled by musicOutAnimation's end listener or by setReplayImageViewEnable.
			ReplayImageView.setEnabled(false);
			replay();
			QuizUpApplication.getBus().post(new ReplayDisappearMusicEvent());
		}
	}
}
