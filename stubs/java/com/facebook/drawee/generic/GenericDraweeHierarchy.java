/** Stand-in for Fresco's GenericDraweeHierarchy: holds the placeholder resource and the rounding params of a view. */
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {

    private int placeholderResId;
    private RoundingParams roundingParams;

    public void setPlaceholderImage(int resId) {
        placeholderResId = resId;
    }

    /** 0 when none is set. */
    public int getPlaceholderImage() {
        return placeholderResId;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }
}
