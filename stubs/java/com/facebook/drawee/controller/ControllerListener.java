/** Stand-in for Fresco's ControllerListener: told on the main thread when a controller's image is set or fails. */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Lacks Fresco's onSubmit, onIntermediateImageFailed and onRelease.
 */
public interface ControllerListener<INFO> {

    void onIntermediateImageSet(String id, INFO imageInfo);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onFailure(String id, Throwable throwable);
}
