/** Stand-in for Fresco's ScalingUtils: only the scale type name the app passes. */
package com.facebook.drawee.drawable;

public class ScalingUtils {

    public enum ScaleType {
        CENTER_CROP
    }
}
