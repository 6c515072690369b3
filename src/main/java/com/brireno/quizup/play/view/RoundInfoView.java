/*
 * Lays out three centred, stacked text views (topic, tv, ready) whose animations run one after
 * another before the whole view fades out. Each play method makes the view visible, sets start
 * offsets so the child animations chain, and starts the outro on this view. RoundAnimationListener
 * is attached to the outro; it hides the view and posts RoundIntroFinishedEvent when the outro
 * ends. The animation objects are shared between sequences, so each method rewrites the topic
 * duration and the offsets it depends on.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public final class RoundInfoView extends ViewGroup {

    /**
     * Gap in pixels above the first line and between each pair of lines.
     */
    private final int spacing;

    Animation introAnimation;

    Animation topicAnimation;

    Animation readyAnimation;

    Animation outroAnimation;

    final TextView topicView;

    final TextView tvView;

    final TextView readyView;

    /**
     * Bus that RoundAnimationListener uses to post RoundIntroFinishedEvent.
     */
    Bus eventBus = QuizUpApplication.getBus();

    android.view.animation.Animation.AnimationListener endListener;

    public RoundInfoView(final Context context) {
        super(context);

        topicView = new TextView(context);
        topicView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        topicView.setTextColor(getResources().getColor(android.R.color.white));
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_huge));
        topicView.setGravity(Gravity.CENTER);
        topicView.setVisibility(View.GONE);

        tvView = new TextView(context);
        tvView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvView.setTextColor(getResources().getColor(android.R.color.white));
        tvView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_big));
        tvView.setGravity(Gravity.CENTER);
        tvView.setVisibility(View.GONE);

        // Built from getContext(), which returns the same context that was passed to super.
        readyView = new TextView(getContext());
        readyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        readyView.setTextColor(getResources().getColor(android.R.color.white));
        readyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_huge));
        readyView.setGravity(Gravity.CENTER);
        readyView.setVisibility(View.GONE);

        introAnimation = AnimationUtils.loadAnimation(context, R.anim.play_round_intro_alpha_anim);
        introAnimation.setFillAfter(true);

        topicAnimation = AnimationUtils.loadAnimation(context, R.anim.play_round_scale_anim);
        topicAnimation.setFillAfter(true);

        // Loaded separately from the same resource as topicAnimation, so the two can hold
        // different offsets and durations at the same time.
        readyAnimation = AnimationUtils.loadAnimation(context, R.anim.play_round_scale_anim);
        readyAnimation.setFillAfter(true);
        // Set only here, so every sequence that uses readyAnimation runs it for 700 ms.
        readyAnimation.setDuration(700);

        // No fill-after here; RoundAnimationListener hides the view when this ends.
        outroAnimation = AnimationUtils.loadAnimation(context, R.anim.play_round_outro_alpha_anim);
        endListener = new RoundAnimationListener(this);

        outroAnimation.setAnimationListener(endListener);

        spacing = getResources().getDimensionPixelSize(R.dimen.space_large);

        addView(topicView);
        addView(tvView);
        addView(readyView);
    }

    /**
     * Runs back to back: the intro's resource duration D is only a lead-in delay (it is not
     * started), then topic and tv for 800 ms, ready for 700 ms, then the outro. With D = 300:
     * topic at 300, ready at 1100, outro at 1800.
     */
    public void playIntroSequence() {
        setVisibility(View.VISIBLE);
        topicAnimation.setDuration(800);
        topicAnimation.setStartOffset(introAnimation.getDuration());

        // Each offset counts from its own startAnimation call, and all the calls below happen
        // together, so the offsets must add up cumulatively to chain the steps.
        readyAnimation.setStartOffset(topicAnimation.getStartOffset() + topicAnimation.getDuration());
        outroAnimation.setStartOffset(readyAnimation.getStartOffset() + readyAnimation.getDuration());

        readyView.startAnimation(readyAnimation);
        // topicView and tvView receive the same Animation object, so they animate in sync.
        topicView.startAnimation(topicAnimation);
        tvView.startAnimation(topicAnimation);

        startAnimation(outroAnimation);
    }

    public void playShortSequence() {
        setVisibility(View.VISIBLE);
        topicAnimation.setDuration(1500);
        topicAnimation.setStartOffset(0);

        // Only the tv line is started in this sequence; the topic and ready lines get no
        // animation.
        tvView.startAnimation(topicAnimation);

        // The outro waits for the full topic duration, so it begins at 1500 ms.
        outroAnimation.setStartOffset(topicAnimation.getDuration());
        startAnimation(outroAnimation);
    }

    public void playTimedSequence() {
        setVisibility(View.VISIBLE);
        topicAnimation.setDuration(1500);
        topicAnimation.setStartOffset(0);
        tvView.startAnimation(topicAnimation);

        // Ready begins when topic ends, at 1500 ms; the outro then follows at 1500 + 700 = 2200
        // ms.
        readyAnimation.setStartOffset(topicAnimation.getDuration());
        readyView.startAnimation(readyAnimation);

        outroAnimation.setStartOffset(readyAnimation.getStartOffset() + readyAnimation.getDuration());
        startAnimation(outroAnimation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        // Centres each line horizontally; for example, a width of 1080 and a child 400 wide give
        // left = 340.
        int left = (width - topicView.getMeasuredWidth()) / 2;
        int top = spacing;
        topicView.layout(left, top, left + topicView.getMeasuredWidth(), top + topicView.getMeasuredHeight());

        left = (width - tvView.getMeasuredWidth()) / 2;
        // Each line starts one spacing below the previous one; with spacing 24 and a topic 100
        // high, tv's top is 24 + 100 + 24 = 148.
        top = top + topicView.getMeasuredHeight() + spacing;
        tvView.layout(left, top, left + tvView.getMeasuredWidth(), top + tvView.getMeasuredHeight());

        left = (width - readyView.getMeasuredWidth()) / 2;
        top = top + tvView.getMeasuredHeight() + spacing;
        readyView.layout(left, top, left + readyView.getMeasuredWidth(), top + readyView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST lets each text view wrap its text, up to this view's full size.
        topicView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        tvView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        readyView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    public void setRoundReady(String text) {
        readyView.setText(text);
    }

    public void setRoundTopic(String text) {
        topicView.setText(text);
    }

    public void setRoundTv(String text) {
        tvView.setText(text);
    }
}
