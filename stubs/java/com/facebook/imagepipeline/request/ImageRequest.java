/** Stand-in for Fresco's ImageRequest: the source uri of an image to load. */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {

    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public enum ImageType {
        SMALL
    }
}
