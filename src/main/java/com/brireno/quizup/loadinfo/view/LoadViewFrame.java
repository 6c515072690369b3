/*
 * Splits the frame into a top block and a bottom block of equal height, separated by a gap of
 * center-bar height. A cover block lies over the bottom block, and a fourth block is centered
 * vertically over the whole frame. setLoadView supplies and adds the four children and must be
 * called before the first measure or layout, since both use them.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.R;

public class LoadViewFrame extends ViewGroup {

    private View topBlockView;
    private View bottomBlockView;
    private View bottomCoverBlockView;
    private View centerBlockView;
    /**
     * Height of the gap between the top and bottom blocks; LoadVSView sizes its bar with the same
     * dimension.
     */
    private final int centerBarHeight;

    public LoadViewFrame(Context context) {
        super(context);

        centerBarHeight = getResources().getDimensionPixelSize(R.dimen.load_info_activity_center_bar_height);
    }

    public LoadViewFrame(Context context, AttributeSet attrs) {

        super(context, attrs);
        centerBarHeight = getResources().getDimensionPixelSize(R.dimen.load_info_activity_center_bar_height);
    }

    /**
     * Children are added in this order, so the center block draws last, on top of the others. A
     * second call would add the same views again, which addView rejects for a view that already
     * has a parent.
     */
    public void setLoadView(View topBlockView, View bottomBlockView, View bottomCoverBlockView, View centerBlockView) {

        this.setBackgroundColor(getResources().getColor(R.color.load_info_activity_bg));
        this.topBlockView = topBlockView;
        this.bottomBlockView = bottomBlockView;
        this.bottomCoverBlockView = bottomCoverBlockView;
        this.centerBlockView = centerBlockView;

        addView(this.topBlockView);
        addView(this.bottomBlockView);
        addView(this.bottomCoverBlockView);
        addView(this.centerBlockView);

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int width = r - l;
        final int height = b - t;

        final int topBlockViewHeight = topBlockView.getMeasuredHeight();
        topBlockView.layout(0, 0, width, topBlockViewHeight);
        final int bottomBlockViewHeight = bottomBlockView.getMeasuredHeight();
        // The bottom block starts below the top block plus the gap, e.g. height 1000 and bar 80
        // give blocks of 460 each, with the bottom one starting at 540.
        bottomBlockView.layout(0, topBlockViewHeight + centerBarHeight, width, topBlockViewHeight + centerBarHeight
                + bottomBlockViewHeight);
        // The cover takes exactly the bottom block's rectangle.
        bottomCoverBlockView.layout(0, topBlockViewHeight + centerBarHeight, width, topBlockViewHeight + centerBarHeight
                + bottomBlockViewHeight);

        final int centerBlockViewHeight = centerBlockView.getMeasuredHeight();
        // Centered in the frame, as the gap is, so a center block at least centerBarHeight tall
        // covers the gap.
        centerBlockView.layout(0, (height - centerBlockViewHeight) / 2, width, (height - centerBlockViewHeight) / 2
                + centerBlockViewHeight);

    }

  

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidht = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Each block gets exactly half of the height left after the gap, truncated; an odd
        // remainder leaves one pixel unused at the bottom.
        topBlockView.measure(MeasureSpec.makeMeasureSpec(viewWidht, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((viewHeight - centerBarHeight) / 2, MeasureSpec.EXACTLY));
        bottomBlockView.measure(MeasureSpec.makeMeasureSpec(viewWidht, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((viewHeight - centerBarHeight) / 2, MeasureSpec.EXACTLY));
        bottomCoverBlockView.measure(MeasureSpec.makeMeasureSpec(viewWidht, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((viewHeight - centerBarHeight) / 2, MeasureSpec.EXACTLY));

        // The center block is full width but picks its own height, up to the frame height.
        centerBlockView.measure(MeasureSpec.makeMeasureSpec(viewWidht, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST));

    }
}
