/*
 * Image view that applies Fresco corner rounding, circle clipping and borders. Every change
 * follows one pattern: getRoundingParams fetches the hierarchy's current RoundingParams or a fresh
 * one, one field is changed, and the object is set back on the hierarchy so the drawee picks it
 * up. XML attributes are read once, through initAttr, by the constructors that take an
 * AttributeSet.
 */
package com.brireno.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.brireno.R;

public class RoundedImageView extends QuizUpImageView {

    public RoundedImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * Only the constructors that receive an AttributeSet call initAttr; the two others leave
     * rounding as the hierarchy has it.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
    }

    private void initAttr(AttributeSet attrs) {
        final TypedArray params = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);

        // When corner_radius is absent, the default -1 is still passed to setCornersRadius below.
        final float radius = params.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        final boolean asCircle = params.getBoolean(R.styleable.RoundedImageView_as_circle, false);
        params.recycle();

        final RoundingParams roundingParams = getRoundingParams();
        roundingParams.setCornersRadius(radius);
        // A false as_circle never clears a circle setting the hierarchy already holds.
        if (asCircle) {
            roundingParams.setRoundAsCircle(asCircle);
        }
        getHierarchy().setRoundingParams(roundingParams);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(attrs);
    }

    public void setCornerRadius(float radius) {
        final RoundingParams roundingParams = getRoundingParams();
        roundingParams.setCornersRadius(radius);
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setBorderColor(int color) {
        final RoundingParams roundingParams = getRoundingParams();
        // The current border width is kept, so only the color changes; setBorderWidth does the
        // reverse.
        roundingParams.setBorder(color, roundingParams.getBorderWidth());
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setBorderWidth(float width) {
        final RoundingParams roundingParams = getRoundingParams();
        roundingParams.setBorder(roundingParams.getBorderColor(), width);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * The hierarchy may hold no RoundingParams; a new object is then returned, and it takes effect
     * only once passed to setRoundingParams.
     */
    private RoundingParams getRoundingParams() {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        return roundingParams;
    }

    public void setCircle(boolean asCircle) {
        final RoundingParams roundingParams = getRoundingParams();
        roundingParams.setRoundAsCircle(asCircle);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /** Same as {@link #setCircle(boolean)}. */
    public void setOval(boolean oval) {
        setCircle(oval);
    }
}
