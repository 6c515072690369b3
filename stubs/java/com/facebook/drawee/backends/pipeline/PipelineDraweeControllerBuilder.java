/** Stand-in for Fresco's controller builder: keeps the image uri and listener; the other options do not apply to this loader. */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

    private Uri uri;
    private ControllerListener<? super ImageInfo> controllerListener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uri) {
        return setUri(uri == null ? null : Uri.parse(uri));
    }

    /** Like setUri: whichever is called last gives the uri. */
    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        return setUri(imageRequest == null ? null : imageRequest.getSourceUri());
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        this.controllerListener = listener;
        return this;
    }

    /** Each build makes a new controller. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        // Ignored: a failed load stays failed, where Fresco would let a tap on the view start the
        // load again.
        return this;
    }

    /** Animated images are shown as their first frame. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean enabled) {
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(uri, controllerListener);
    }
}
