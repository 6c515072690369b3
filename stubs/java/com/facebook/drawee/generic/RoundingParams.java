/** Stand-in for Fresco's RoundingParams: keeps the border; this stand-in draws images unrounded, so radius and circle are not kept. */
package com.facebook.drawee.generic;

public class RoundingParams {

    private int borderColor;
    private float borderWidth;

    public RoundingParams setCornersRadius(float radius) {
        return this;
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        return this;
    }

    public RoundingParams setBorder(int color, float width) {
        borderColor = color;
        borderWidth = width;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
