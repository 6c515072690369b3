/** Stand-in for Fresco's ResizeOptions: this stand-in's loader decodes at full size, so the size is not kept. */
package com.facebook.imagepipeline.common;

public class ResizeOptions {

    public ResizeOptions(int width, int height) {
    }
}
