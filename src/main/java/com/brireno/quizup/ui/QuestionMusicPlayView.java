/*
 * Draws a record-player graphic for music questions: a background, a disc, a replay icon laid over
 * the disc and a needle, each sized and placed as a fraction of the view's height. play, stop and
 * normal drive the needle, the disc spin and the replay icon through preloaded animations. hasStop
 * keeps the needle from repeating its move in or out. onMeasure sizes the children and onLayout
 * places them from those measured sizes, so layout depends on measure having run first.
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

public class QuestionMusicPlayView extends ViewGroup {

    /**
     * True while the needle is at rest; play acts only when it is true, and normal moves the
     * needle back only when it is false.
     */
    private boolean hasStop = true;
    private ImageView BackGroundView;
    private ImageView CDImageView;
    private ImageView ReplayImageView;
    private ImageView NeedleImageView;

    private Animation discRotation;
    private Animation playAnimation;
    private Animation stopAnimation;
    private Animation pauseAnimation;
    private Animation replayAnimation;
    private Animation musicOutAnimation;

    // 背景图片的高宽比
    double bgPicRate = 0.5656934306569343;
    // 唱片的高度
    double discBgHeightRate = 0.6774193548387096;
    // 唱片与背景的上下间距
    double mTopPaddingHeightRate = 0.15161290322580645;
    // 唱片与背景的左右间距
    double mLeftPaddingHeightRate = 0.46774193548387094;
    // 指针与背景的上下间距
    double mNeedleTopPaddingHeightRate = 0.13225806451612904;
    // 指针与背景的左右间距
    double mNeedleRightPaddingHeightRate = 0.5193548387096775;
    // 指针的高度
    double needleBgHeightRate = 0.6258064516129033;
    // 指针的宽度
    double needleBgWidthRate = 0.17419354838709677;

    public QuestionMusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discRotation = AnimationUtils.loadAnimation(context, R.anim.disc_rotate_anim);

        playAnimation = AnimationUtils.loadAnimation(context, R.anim.needle_rotate_play_anim);

        // stopAnimation and pauseAnimation load the same needle animation; stopAnimation is cut to
        // zero duration so it snaps the needle to rest, while pauseAnimation plays the move out.
        stopAnimation = AnimationUtils.loadAnimation(context, R.anim.needle_rotate_pause_anim);

        pauseAnimation = AnimationUtils.loadAnimation(context, R.anim.needle_rotate_pause_anim);
        stopAnimation.setDuration(0);

        // When this 50 ms animation ends, the replay icon is set to GONE, so only the spinning
        // disc shows while music plays.
        replayAnimation = AnimationUtils.loadAnimation(context, R.anim.replay_disappear_anim);
        replayAnimation.setDuration(50);
        replayAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ReplayImageView.setVisibility(View.GONE);
            }
        });

        // The reverse of the replay animation: on stop the icon comes back, visible and enabled,
        // once its 50 ms animation ends.
        musicOutAnimation = AnimationUtils.loadAnimation(context, R.anim.replay_appear_anim);
        musicOutAnimation.setDuration(50);
        musicOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                ReplayImageView.setVisibility(View.VISIBLE);
                ReplayImageView.setEnabled(true);
            }
        });

        BackGroundView = new ImageView(context);
        BackGroundView.setImageResource(R.drawable.topic_music_bg);

        CDImageView = new ImageView(context);
        CDImageView.setImageResource(R.drawable.topic_music_cd);

        ReplayImageView = new ImageView(context);
        ReplayImageView.setImageResource(R.drawable.topic_music_replay);

        NeedleImageView = new ImageView(context);
        NeedleImageView.setImageResource(R.drawable.topic_music_pointer);

        addView(BackGroundView);
        addView(CDImageView);
        addView(ReplayImageView);
        addView(NeedleImageView);
        // Starting the zero-length stop animation puts the needle straight into its rest pose.
        NeedleImageView.startAnimation(stopAnimation);
        hasStop = true;
    }

    public void play() {
        // The guard keeps a repeated play() from restarting the needle and disc animations.
        if (hasStop) {
            ReplayImageView.startAnimation(replayAnimation);
            NeedleImageView.startAnimation(playAnimation);
            CDImageView.startAnimation(discRotation);
            hasStop = false;
        }
    }

    /**
     * stop() runs whatever the state; it brings back the replay icon, swings the needle out and
     * halts the disc.
     */
    public void stop() {
        ReplayImageView.startAnimation(musicOutAnimation);
        NeedleImageView.startAnimation(pauseAnimation);
        CDImageView.clearAnimation();
        hasStop = true;
    }

    /**
     * Returns to idle without animating the replay icon; the needle snaps back only if it was in
     * the play position.
     */
    public void normal() {
        CDImageView.clearAnimation();
        ReplayImageView.clearAnimation();
        ReplayImageView.setVisibility(View.VISIBLE);
        if (!hasStop) {
            NeedleImageView.startAnimation(stopAnimation);
            hasStop = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background is centred, and the disc and needle offsets are taken from its edges. For
        // a 577 px background height the disc sits 87 px down and 269 px in from the left; the
        // needle sits 76 px down and 299 px in from the right.
        int width = r - l;
        int height = b - t;
        int bgWidth = BackGroundView.getMeasuredWidth();
        int bgHeight = BackGroundView.getMeasuredHeight();

        BackGroundView.layout((width - bgWidth) / 2, (height - bgHeight) / 2, (width - bgWidth) / 2 + bgWidth,
                (height - bgHeight) / 2 + bgHeight);

        int discWidth = CDImageView.getMeasuredWidth();
        int discHeight = CDImageView.getMeasuredHeight();

        int topDiscPadding = (int) (bgHeight * mTopPaddingHeightRate);

        int leftDiscPadding = (int) (bgHeight * mLeftPaddingHeightRate);

        int discLeft = (width - bgWidth) / 2 + leftDiscPadding;
        int discTop = (height - bgHeight) / 2 + topDiscPadding;

        CDImageView.layout(discLeft, discTop, discLeft + discWidth, discTop + discHeight);

        ReplayImageView.layout(discLeft, discTop, discLeft + discWidth, discTop + discHeight);

        int needleWidth = NeedleImageView.getMeasuredWidth();
        int needleHeight = NeedleImageView.getMeasuredHeight();

        int topNeeldePadding = (int) (bgHeight * mNeedleTopPaddingHeightRate);

        int rightNeeldePadding = (int) (bgHeight * mNeedleRightPaddingHeightRate);
        // Placing the needle from the right keeps its right edge rightNeeldePadding inside the
        // background's right edge, whatever the needle's width.
        int needleLeft = width - ((width - bgWidth) / 2 + rightNeeldePadding + needleWidth);
        int needleTop = (height - bgHeight) / 2 + topNeeldePadding;

        NeedleImageView.layout(needleLeft, needleTop, needleLeft + needleWidth, needleTop + needleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get exact sizes from the spec sizes: the background fills the whole area, the
        // disc and replay icon are squares of height × 0.677 (577 gives 390), and the needle is
        // 100 wide by 361 high for the same height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        BackGroundView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int discWidth = (int) (height * discBgHeightRate);

        CDImageView.measure(MeasureSpec.makeMeasureSpec(discWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(discWidth, MeasureSpec.EXACTLY));

        ReplayImageView.measure(MeasureSpec.makeMeasureSpec(discWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(discWidth, MeasureSpec.EXACTLY));

        int needleWidth = (int) (height * needleBgWidthRate);

        int needleHeight = (int) (height * needleBgHeightRate);

        NeedleImageView.measure(MeasureSpec.makeMeasureSpec(needleWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(needleHeight, MeasureSpec.EXACTLY));
    }

}
