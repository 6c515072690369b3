/** Stand-in for Fresco's ImagePipeline: its caches are those of afinal's FinalBitmap. */
package com.facebook.imagepipeline.core;

import android.net.Uri;

import net.tsz.afinal.FinalBitmap;

public class ImagePipeline {

    private final FinalBitmap loader;

    public ImagePipeline(FinalBitmap loader) {
        this.loader = loader;
    }

    /** Drops the uri from the memory and the disk cache, so the next load reads it again. */
    public void evictFromCache(Uri uri) {
        loader.clearCache(uri.toString());
    }
}
