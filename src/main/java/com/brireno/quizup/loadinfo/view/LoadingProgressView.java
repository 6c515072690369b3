/*
 * Shows a horizontal progress bar with an image centred over it, and animates the bar through four
 * Handler subclasses that read and write this class's package-private counters and bar. start()
 * makes the bar visible, plays a sound and starts two handlers: one steps the primary progress
 * down from 15 to 0 and the other steps the secondary progress up from 15 to 30. startDelayed()
 * waits 700 ms and then runs the other two handlers, which raise the primary progress by 16 steps
 * and walk the secondary progress down to 16. The bar and the centre image start invisible.
 */
package com.brireno.quizup.loadinfo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brireno.quizup.R;
import com.brireno.quizup.app.SoundManager;
import com.brireno.quizup.loadinfo.animation.ReflectionUtils;

public final class LoadingProgressView extends ViewGroup {

    /**
     * Package-private so the handler classes in this package can set progress on it directly.
     */
    final ProgressBar progressBar;

    private final ImageView centerImage;

    private final int centerSize;

    private final int barHeight;

    //Counters
    int primaryRemaining = 15;

    /**
     * Counts the 15 secondary steps. Its handler stops once this reaches 0.
     */
    int secondaryRemaining = 15;

    /**
     * Its handler runs while this is 0 or more, so it makes 16 increments before stopping at -1.
     */
    int progressRemaining = 15;

    /**
     * Each step sets secondary progress to this value plus 15, giving 30 down to 16.
     */
    int secondaryOffsetRemaining = 15;

    //define Handlers
    Handler primaryHandler = new PrimaryProgressHandler(this);

    /**
     * All four handlers are created during construction, so they post to the looper of the thread
     * that builds the view.
     */
    Handler secondaryHandler = new SecondaryProgressHandler(this);

    Handler progressHandler = new ProgressIncrementHandler(this);

    Handler secondaryOffsetHandler = new SecondaryOffsetHandler(this);


    public LoadingProgressView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);

        //Reflection for change private field
        ReflectionUtils.setField(progressBar, "mOnlyIndeterminate", false);

        // This call must come after the reflection call, because ProgressBar ignores
        // setIndeterminate(false) while the bar is flagged indeterminate-only.
        progressBar.setIndeterminate(false);

        progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));

        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));

        progressBar.setMinimumHeight(20);

        //custom ProgressBar maximum value
        progressBar.setMax(30);

        // With a maximum of 30, a value of 15 puts the primary progress, and the secondary
        // progress set below, at the midpoint before start() animates them.
        progressBar.setProgress(15);

        //custom ProgressBar drawable
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg));

        progressBar.setSecondaryProgress(15);

        centerImage = new ImageView(context);
        centerImage.setImageResource(R.drawable.empty);

        //Constants value
        centerSize = getResources().getDimensionPixelSize(R.dimen.loading_center_size);
        barHeight = getResources().getDimensionPixelSize(R.dimen.loading_bar_height);

        // The bar stays hidden until start(). The centre image appears only through the visibility
        // setters.
        progressBar.setVisibility(View.INVISIBLE);
        centerImage.setVisibility(View.INVISIBLE);

        addView(progressBar);
        addView(centerImage);
    }

    public final void start() {
        progressBar.setVisibility(View.VISIBLE);

        // Each message runs one step, and its handler re-posts itself until the counter it owns
        // runs out.
        primaryHandler.sendEmptyMessage(0);
        secondaryHandler.sendEmptyMessage(0);

        // The view's context must be an Activity for this cast to succeed.
        SoundManager.getInstance((Activity) getContext()).playGameSound(2);

    }

    public final void animateCenter(Animation animation){
        centerImage.startAnimation(animation);
    }

    /**
     * Nothing here checks that start() ran first. Both handlers begin from whatever progress
     * values the bar holds when the 700 ms have passed.
     */
    public final void startDelayed() {
        progressHandler.sendEmptyMessageDelayed(0, 700);
        secondaryOffsetHandler.sendEmptyMessageDelayed(0, 700);
    }



    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = r - l;
        int parentHeight = b - t;

        // Centres the fixed-size square image in the view. For example, a 300x300 view with
        // centerSize 100 gives left and top offsets of 100.
        int leftOffset = (parentWidth - centerSize) / 2;
        int topOffset = (parentHeight - centerSize) / 2;

        centerImage.layout(leftOffset, topOffset, leftOffset + centerSize, topOffset + centerSize);

        topOffset = (parentHeight - barHeight) / 2;

        // The bar starts at the left edge with the full width that onMeasure gave it, and is
        // centred vertically using barHeight. For example, parent height 300 and bar height 20 put
        // its top at 140.
        progressBar.layout(0, topOffset, progressBar.getMeasuredWidth(), topOffset + progressBar.getMeasuredHeight());

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The bar is forced to the full available width and to exactly barHeight, so its height
        // stays fixed whatever its drawable asks for.
        progressBar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));

        centerImage.measure(MeasureSpec.makeMeasureSpec(centerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(centerSize, MeasureSpec.EXACTLY));
    }



    /**
     * Unlike setCenterLoadingVisibility, this leaves any running centre animation attached.
     */
    public final void setCenterAndProgressbarVisibility(int visibility) {
        centerImage.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }

    public final void setCenterLoadingVisibility(int visibility){
        // The animation is cleared first, because a parent still draws a child that has an
        // animation attached, even after the child is hidden.
        centerImage.clearAnimation();
        centerImage.setVisibility(visibility);
    }

}
