/** Stand-in for Fresco's entry point: the pipeline and controllers hand image loading on to afinal's FinalBitmap. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

import net.tsz.afinal.FinalBitmap;

public class Fresco {

    private static ImagePipeline imagePipeline;

    public static void initialize(Context context) {
        imagePipeline = new ImagePipeline(FinalBitmap.create(context));
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    /** null until initialize has run. */
    public static ImagePipeline getImagePipeline() {
        return imagePipeline;
    }
}
