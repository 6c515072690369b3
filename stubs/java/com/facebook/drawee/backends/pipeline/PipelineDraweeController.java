/** Stand-in for Fresco's pipeline controller: loads its uri through FinalBitmap into the view and tells its listener. */
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.display.Displayer;

class PipelineDraweeController implements DraweeController {

    private static int nextId;

    private final String id;
    private final Uri uri;
    private final ControllerListener<? super ImageInfo> listener;

    PipelineDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        this.id = String.valueOf(nextId++);
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void attach(final DraweeView<?> view) {
        FinalBitmap.create(view.getContext()).display(view, uri == null ? null : uri.toString(), new Displayer() {
            @Override
            public void loadCompletedisplay(View target, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    // The animatable is always null here, even for animated images, where Fresco
                    // passes an Animatable the caller can start.
                    listener.onFinalImageSet(id, new CloseableImage(bitmap), null);
                }
            }

            @Override
            public void loadFailDisplay(View target, Throwable error) {
                if (listener != null) {
                    listener.onFailure(id, error);
                }
            }
        });
    }
}
