/*
 * Wraps one CountDownScoreBar child that always fills this container, and passes progress, error
 * and fade calls straight to it. The fade-in and fade-out animations are loaded once at
 * construction and reused by every show or hide call. Both keep their fill-after state, so the bar
 * stays at the final opacity of whichever animation ran last.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brireno.quizup.R;
import com.brireno.quizup.ui.CountDownScoreBar;

public final class CountDownScoreBarLayout extends ViewGroup {

    private final CountDownScoreBar scoreBar;

    /**
     * Loaded once and reused for every show; setFillAfter keeps the bar at the end state after the
     * animation finishes, and hideAnimation behaves the same way.
     */
    private Animation showAnimation;

    private Animation hideAnimation;

    public CountDownScoreBarLayout(final Context context) {
        super(context);
        scoreBar = new CountDownScoreBar(context);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
        showAnimation.setFillAfter(true);

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
        hideAnimation.setFillAfter(true);

        addView(scoreBar);
    }

    public void showError() {
        scoreBar.errorClick();
    }

    public void addSecondaryProgress(int percentage) {
        scoreBar.incrementSecondaryProgress(percentage);
    }

    public void startShowAnimation() {
        scoreBar.startAnimation(showAnimation);
    }

    public void addProgress(int percentage) {
        scoreBar.incrementProgress(percentage);
    }

    public void startHideAnimation() {
        scoreBar.startAnimation(hideAnimation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child gets this view's whole size in local coordinates starting at 0,0; for example,
        // bounds from 10 to 310 give a bar 300 pixels wide.
        scoreBar.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY forces the bar to the size this container was given, so its measured size
        // matches the bounds that onLayout assigns.
        scoreBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }
}
