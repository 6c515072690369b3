/*
 * Center strip of the match loading screen: an image and a horizontal progress bar, both invisible
 * at first. startLoad shows the bar, plays a sound and starts two handler-driven loops, one step
 * per message, that drain the primary progress from 15 to 0 and fill the secondary from 15 to the
 * maximum of 30. stopLoad starts two more loops after a delay that bring both back toward the
 * middle. The counters driving the loops are never reset, so each animation runs once per
 * instance.
 */
package com.brireno.quizup.loadinfo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brireno.quizup.R;
import com.brireno.quizup.app.SoundMusicManager;
import com.brireno.quizup.loadinfo.animation.ReflectionUtils;

public class LoadVSView extends ViewGroup {

    private final ProgressBar mProgressbar;
    private final ImageView mCenterLoading;
    private final int mCenterLoadingSize;
    private final int mProgressBarHeight;

    public LoadVSView(Context context) {

        super(context);

        mProgressbar = new ProgressBar(context);
        // Clears ProgressBar's private only-indeterminate flag through reflection so that the
        // determinate progress set below takes effect.
        ReflectionUtils.setField(mProgressbar, "mOnlyIndeterminate", false);
        mProgressbar.setIndeterminate(false);
        mProgressbar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        mProgressbar.setIndeterminateDrawable(getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));
        mProgressbar.setMinimumHeight(20);
        // Range 0..30, with both progresses starting at the midpoint 15.
        mProgressbar.setMax(30);
        mProgressbar.setProgress(15);
        // Replaces the progress drawable set above; this one is what gets drawn.
        mProgressbar.setProgressDrawable(getResources().getDrawable(R.drawable.match_loading_bar_bg));
        mProgressbar.setSecondaryProgress(15);

        mCenterLoading = new ImageView(context);
        mCenterLoading.setImageResource(R.drawable.ic_battle_start_vs);

        mCenterLoadingSize = getResources().getDimensionPixelSize(R.dimen.load_info_activity_center_loading_size);
        mProgressBarHeight = getResources().getDimensionPixelSize(R.dimen.load_info_activity_center_bar_height);

        // startLoad shows only the bar; the image stays hidden until
        // setCenterAndProgressbarVisibility or setCenterLoadingVisibility shows it.
        mProgressbar.setVisibility(INVISIBLE);
        mCenterLoading.setVisibility(INVISIBLE);

        addView(mProgressbar);
        addView(mCenterLoading);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // 中心Loading
        int left = (width - mCenterLoadingSize) / 2;
        int top = (height - mCenterLoadingSize) / 2;
        mCenterLoading.layout(left, top, left + mCenterLoadingSize, top + mCenterLoadingSize);
        top = (height - mProgressBarHeight) / 2;
        // The bar starts at the left edge with its measured width, which onMeasure forces to the
        // full view width, and is centered vertically.
        mProgressbar.layout(0, top, mProgressbar.getMeasuredWidth(), top + mProgressbar.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        mProgressbar.measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mProgressBarHeight, MeasureSpec.EXACTLY));

        mCenterLoading.measure(MeasureSpec.makeMeasureSpec(mCenterLoadingSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mCenterLoadingSize, MeasureSpec.EXACTLY));

    }

    public void setCenterAndProgressbarVisibility(int visibility) {

        mCenterLoading.setVisibility(visibility);
        mProgressbar.setVisibility(visibility);
    }

    public void startCenterLoadAnim(Animation animation) {

        mCenterLoading.startAnimation(animation);
    }

    public void setCenterLoadingVisibility(int visibility) {

        // Detaches any animation started by startCenterLoadAnim before the visibility changes.
        mCenterLoading.clearAnimation();
        mCenterLoading.setVisibility(visibility);
    }

    /**
     * Step counters for startLoad's loops; they count down to their limits and stay there.
     */
    private int mProgressScore = 15;
    private int mSecondaryProgressScore = 15;
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs while the counter is 15 down to 0, 16 messages in all, setting progress 15, 14
            // … 0; each message reposts itself 1 ms later.
            if (mProgressScore >= 0) {
                mProgressbar.setProgress(mProgressScore);
                mProgressbar.invalidate();
                mProgressScore--;
                progressHandler.sendEmptyMessageDelayed(0, 1);
            }

        };

    };

    private Handler secondaryProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops at 0, so 15 increments take the secondary progress from 15 to 30.
            if (mSecondaryProgressScore > 0) {
                mProgressbar.incrementSecondaryProgressBy(1);
                mProgressbar.invalidate();
                mSecondaryProgressScore--;
                secondaryProgressHandler.sendEmptyMessageDelayed(0, 1);
            }

        };

    };

    public void startLoad() {
        mProgressbar.setVisibility(VISIBLE);
        progressHandler.sendEmptyMessage(0);
        secondaryProgressHandler.sendEmptyMessage(0);
        // getContext must be an Activity, or this cast throws ClassCastException.
        SoundMusicManager.getInstance((Activity) getContext()).playPlaySound(2);
    }

    public void stopLoad() {
        // Both reverse loops start 700 ms after the call.
        dprogressHandler.sendEmptyMessageDelayed(0, 700);
        dsecondaryProgressHandler.sendEmptyMessageDelayed(0, 700);
    }

    private int dProgressScore = 15;
    private int dSecondaryProgressScore = 15;
    private Handler dprogressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 16 increments; starting from a drained bar at 0, progress ends at 16.
            if (dProgressScore >= 0) {
                mProgressbar.incrementProgressBy(1);
                mProgressbar.invalidate();
                dProgressScore--;
                dprogressHandler.sendEmptyMessageDelayed(0, 1);
            }

        };

    };

    private Handler dsecondaryProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dSecondaryProgressScore > 0) {
                // Sets 30, 29 … 16 as the counter falls from 15 to 1.
                mProgressbar.setSecondaryProgress(dSecondaryProgressScore + 15);
                mProgressbar.invalidate();
                dSecondaryProgressScore--;
                dsecondaryProgressHandler.sendEmptyMessageDelayed(0, 1);
            }

        };

    };

}
