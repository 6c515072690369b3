/*
 * Shows eight images in a row as a loading indicator, each centered in an equal-width slot and
 * centered vertically; setLoadingViews swaps the drawable on all of them.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireno.quizup.R;

public class MatchLeftLoadingView extends ViewGroup {

    private static final int loadingViewCount = 8;

    private final ImageView[] loadingViews = new ImageView[loadingViewCount];

    public MatchLeftLoadingView(Context context) {
        super(context);

        for (int i = 0; i < loadingViewCount; i++) {
            loadingViews[i] = new ImageView(context);
            loadingViews[i].setImageResource(R.drawable.ic_head_loading);
            addView(loadingViews[i]);
        }
    }

    public void setLoadingViews(int res) {
        for (int i = 0; i < loadingViewCount; i++) {
            loadingViews[i].setImageResource(res);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // The first image's measured size is used for all eight, since they always share one
        // drawable resource.
        final int loadingViewWidth = loadingViews[0].getMeasuredWidth();
        final int loadingViewHeight = loadingViews[0].getMeasuredHeight();
        final int top = (height - loadingViewHeight) / 2;

        int layoutWidth = width / loadingViewCount;
        for (int i = 0; i < loadingViewCount; i++) {
            // Slot i starts at i × width / 8 and the image is centered in it, e.g. width 800 and a
            // 60 px image give left = i × 100 + 20.
            int left = i * layoutWidth + (layoutWidth - loadingViewWidth) / 2;
            loadingViews[i].layout(left, top, left + loadingViewWidth, top + loadingViewHeight);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < loadingViewCount; i++) {
            // Each image may take up to the full view size, so it measures at its drawable's size
            // capped by the view.
            loadingViews[i].measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.AT_MOST));
        }

    }
}
