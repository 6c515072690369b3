/*
 * Draws a row of eight identical image dots: the constructor creates and adds them, onMeasure lets
 * each dot size itself within this view's bounds, and onLayout spreads them across the width in
 * equal slots, centred vertically.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brireno.quizup.R;

public final class LoadingDotsView extends ViewGroup {

    private final ImageView[] dotImages = new ImageView[8];

    public LoadingDotsView(Context context) {
        super(context);

        for (int i = 0; i < 8; i++) {
            dotImages[i] = new ImageView(context);
            dotImages[i].setImageResource(R.drawable.white_point);
            addView(dotImages[i]);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first dot's size is read, because all eight always share one image resource and
        // so measure alike.
        int dotWidth = dotImages[0].getMeasuredWidth();
        int dotHeight = dotImages[0].getMeasuredHeight();

        int parentWidth = r - l;
        int parentHeight = b - t;
        int offsetTop = (parentHeight - dotHeight) / 2;
        // The width is split into eight equal slots, with each dot centred in its slot. For
        // example, width 400 and dot width 20 give slots of 50, and dot i's left edge is 50*i +
        // 15.
        int perLength = parentWidth / 8;

        for (int i = 0; i < 8; i++) {
            int dotLeft = i * perLength + (perLength - dotWidth) / 2;
            dotImages[i].layout(dotLeft, offsetTop, dotLeft + dotWidth, offsetTop + dotHeight);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < 8; i++) {
            dotImages[i].measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

    }



    /**
     * Swaps the image on all eight dots together, so they keep the matching sizes that onLayout
     * relies on.
     */
    public final void setLoadingViews(int iconResId) {
        for (int i = 0; i < 8; i++) {
            dotImages[i].setImageResource(iconResId);
        }
    }
}
