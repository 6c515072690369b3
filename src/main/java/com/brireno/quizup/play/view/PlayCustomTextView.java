/*
 * Sets a TextView's text size to the largest pixel size whose unwrapped text width and wrapped
 * height both stay below the view's measured size. A size or text change sets a flag, and the next
 * onDraw runs a binary search over a range read from dimension resources instead of drawing. It
 * applies the found size and invalidates, so the following pass draws normally. Line spacing set
 * on the view is mirrored so the trial layouts use the same spacing.
 */
package com.brireno.quizup.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brireno.quizup.R;

public class PlayCustomTextView extends TextView {
	private TextPaint textPaint;
    /**
     * These bounds are static, and init overwrites them from resources, so all instances share the
     * values loaded last.
     */
    private static int maxTextSize = 1000;
    private static int minTextSize = 20;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    
    private boolean needsResize = false;
    private boolean resizing = false;
    
    public PlayCustomTextView(Context context) {
        super(context);
        init();
    }

    public PlayCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        textPaint = new TextPaint();
        maxTextSize = getResources().getDimensionPixelSize(R.dimen.max_text_size);
        minTextSize = getResources().getDimensionPixelSize(R.dimen.min_text_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// Skips drawing entirely while the size search is running, since setTextSize below can
    	// trigger another draw.
    	if (resizing) return;
    	
    	if (!needsResize) {
			super.onDraw(canvas);
			return;
		}
		
		CharSequence text = getText();
		int textWidth = getMeasuredWidth();
		int textHeight = getMeasuredHeight();
		
		// Returns without drawing and leaves needsResize set, so a later draw with a measured size
		// and non-empty text retries.
		if (textWidth == 0 || textHeight == 0 || TextUtils.isEmpty(text)) return;
		
		resizing = true;
		
		// binary search for the largest text size that fits the view
		int min = minTextSize;
		int max = maxTextSize;
		int maxWidth, maxHeight;
		int target = 0;
		
		while(min <= max) {
			// For a range of 20 to 100 the first trial is 60; if it fits, min becomes 61 and the
			// next trial is 80.
			target = (min+max)/2;
			
			textPaint.setTextSize(target);
			// Width of the whole text on one line, measured against the view's width.
			maxWidth = (int)textPaint.measureText(text, 0, text.length());
			// Height of the text wrapped at the view's width, using this view's line spacing.
			maxHeight = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
			
			// Both checks are strict, so a size that exactly fills the view counts as too large.
			if(maxWidth < textWidth && maxHeight < textHeight) {
				min = target+1;
			} else {
				max = target - 1;
			}
		}
		
		// Applied in pixels because the search bounds come from getDimensionPixelSize.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, target-1);
		resizing = false;
		needsResize = false;
		// needsResize is now false, so the redraw goes straight to the superclass drawing.
		invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes what fits, so the next draw searches again.
        needsResize = true;
    }
    
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
    	super.onTextChanged(text, start, before, after);
    	needsResize = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        // Stored so the StaticLayout trials in onDraw use the same spacing as the view.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }
}
