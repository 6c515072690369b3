/** Stand-in for Fresco's ImageRequestBuilder: keeps the source uri; the decode options do not apply to this loader. */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {

    private final Uri sourceUri;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        return this;
    }

    public ImageRequestBuilder setImageType(ImageRequest.ImageType imageType) {
        return this;
    }

    public ImageRequestBuilder setLocalThumbnailPreviewsEnabled(boolean enabled) {
        return this;
    }

    /**
     * Builds a request that holds only the uri, whereas Fresco's builder passes the options set
     * above on in the request.
     */
    public ImageRequest build() {
        return new ImageRequest(sourceUri);
    }
}
