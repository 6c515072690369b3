/*
 * Shows a labelled, determinate horizontal progress bar by stacking three children that are
 * created in code: the bar, a full-size title text and a percentage label. setScaleText only
 * stores and prints the percentage. showProgressScale or showProgressScaleAnim must then push the
 * stored value into the bar. setText restyles the title, label and bar drawable according to two
 * flags, then hides the bar and label, so a later setScaleVisibility call is needed to show them
 * again. onMeasure sizes every child to this view's bounds, and onLayout overlays them.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.quizup.loadinfo.animation.ReflectionUtils;

public class ProgressTextView extends ViewGroup
{
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private final TextView mScaleTextView;
    /**
     * Last value given to setScaleText; it starts at 0 and reaches the bar only through the two
     * show methods.
     */
    private int mProgressScale;
    /**
     * Pixel inset removed from each side of the percentage label's width in onMeasure.
     */
    private final int padding;
    
    public ProgressTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.mProgressScale = 0;
        // let a default-style ProgressBar show determinate progress
        ReflectionUtils.setField(this.mProgressBar = new ProgressBar(context), "mOnlyIndeterminate", false);
        this.mProgressBar.setIndeterminate(false);
        this.mProgressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
        this.mProgressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        this.mProgressBar.setMax(100);
        (this.mTextView = new TextView(context)).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        this.mTextView.setTextColor(this.getResources().getColor(2131099882));
        this.mTextView.setTextSize(0, this.getResources().getDimension(2131165396));
        this.mTextView.setGravity(17);
        this.mTextView.setTypeface(Typeface.defaultFromStyle(0));
        (this.mScaleTextView = new TextView(context)).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        this.mScaleTextView.setTextColor(this.getResources().getColor(2131099884));
        this.mScaleTextView.setTextSize(0, this.getResources().getDimension(2131165397));
        this.mScaleTextView.setGravity(21);
        this.padding = this.getResources().getDimensionPixelSize(2131165390);
        this.setBackgroundResource(2130837639);
        // Children are drawn in the order they are added, so the two texts paint over the bar.
        this.addView(this.mProgressBar);
        this.addView(this.mTextView);
        this.addView(this.mScaleTextView);
    }
    
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        // The bar and the title text fill the whole area, so the title sits on top of the bar.
        final int width = r - l;
        final int height = b - t;
        this.mProgressBar.layout(0, 0, width, height);
        this.mTextView.layout(0, 0, width, height);
        final int scaleWidth = this.mScaleTextView.getMeasuredWidth();
        final int scaleHeight = this.mScaleTextView.getMeasuredHeight();
        // The label is centred horizontally. With width 300 and padding 10, onMeasure gives it
        // width 280, so scaleL is 10 and it spans 10 to 290.
        final int scaleL = (width - scaleWidth) / 2;
        this.mScaleTextView.layout(scaleL, 0, scaleL + scaleWidth, scaleHeight);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // The superclass call records this view's own measured size; the children are then forced
        // to the spec sizes whatever the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        this.mProgressBar.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
        this.mTextView.measure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
        // The label's height spec is the full height, so in onLayout it is as tall as the bar.
        this.mScaleTextView.measure(MeasureSpec.makeMeasureSpec(width - this.padding * 2, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
    }
    
    public void setScaleText(final int progress)
    {
        // For example, 42 becomes the text "42%". The bar itself is not changed here.
        this.mScaleTextView.setText(String.valueOf(progress) + "%");
        this.mProgressScale = progress;
    }
    
    public void setScaleVisibility(final int visibility)
    {
        // The title text is left untouched, so it stays visible when the bar and label are hidden.
        this.mProgressBar.setVisibility(visibility);
        this.mScaleTextView.setVisibility(visibility);
    }
    
    public void setText(final String title, final boolean over, final boolean loginUser)
    {
        this.mTextView.setText(title);
        // The text and label colours and styles depend on loginUser, and on over when loginUser is
        // true.
        if (loginUser)
        {
            this.mTextView.setTypeface(Typeface.defaultFromStyle(1));
            if (over)
            {
                this.mTextView.setTextColor(this.getResources().getColor(2131099890));
            }
            else
            {
                this.mTextView.setTextColor(this.getResources().getColor(2131099889));
            }
        }
        else
        {
            this.mTextView.setTextColor(this.getResources().getColor(2131099880));
            this.mTextView.setTypeface(Typeface.defaultFromStyle(0));
        }
        if (over)
        {
            final Drawable drawable = this.getResources().getDrawable(2130837881);
            // The new drawable takes the bounds of the one it replaces, so it covers the same area
            // before the next layout.
            drawable.setBounds(this.mProgressBar.getProgressDrawable().getBounds());
            this.mProgressBar.setProgressDrawable(drawable);
            if (loginUser)
            {
                this.mScaleTextView.setTextColor(this.getResources().getColor(2131099890));
                this.mScaleTextView.setTypeface(Typeface.defaultFromStyle(1));
            }
            else
            {
                this.mScaleTextView.setTextColor(this.getResources().getColor(2131099888));
                this.mScaleTextView.setTypeface(Typeface.defaultFromStyle(0));
            }
        }
        else
        {
            final Drawable drawable = this.getResources().getDrawable(2130838556);
            drawable.setBounds(this.mProgressBar.getProgressDrawable().getBounds());
            this.mProgressBar.setProgressDrawable(drawable);
            if (loginUser)
            {
                this.mScaleTextView.setTextColor(this.getResources().getColor(2131099891));
                this.mScaleTextView.setTypeface(Typeface.defaultFromStyle(1));
            }
            else
            {
                this.mScaleTextView.setTextColor(this.getResources().getColor(2131099884));
                this.mScaleTextView.setTypeface(Typeface.defaultFromStyle(0));
            }
        }
        // Every setText call ends with the bar and label hidden, whatever their state before.
        this.setScaleVisibility(View.GONE);
    }
    
    public void showProgressScale()
    {
        // The bar's max is 100, so a stored value of 42 fills 42 percent of it.
        this.mProgressBar.setProgress(this.mProgressScale);
    }
    
    public void showProgressScaleAnim()
    {
        this.mProgressBar.setProgress(this.mProgressScale);
        // The width grows from 0 to full and the height stays unchanged. The pivot defaults to the
        // left edge, so the bar grows from the left. setAnimation attaches the animation without
        // starting it, so it plays when the bar is next drawn.
        final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
        animation.setDuration(300L);
        this.mProgressBar.setAnimation(animation);
    }
}
