package com.brireno.quizup.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.ui.views.RoundedImageView;

public class FrescoUtils {
    private static final Logger LOG = Logger.getLogger(FrescoUtils.class);
    /**
     * The drawable that setPlaceHolderImage puts on every SimpleDraweeView that is not a
     * RoundedImageView.
     */
    private static int PLACE_HOLDER_ID = R.drawable.loading_image_bg;

    /**
     * The heap limit in bytes, cast to int. The cache figure below is half of it, for example
     * 268435456 becomes 134217728.
     */
    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    private final static int MAX_MEMORY_CACHE_SIZE = (int) (MAX_HEAP_SIZE * 0.5);

    /**
     * Any exception from Fresco setup is logged and swallowed, so startup goes on even if the
     * pipeline failed to initialize.
     */
    public static void initialize(Context context) {
        try {
            Fresco.initialize(context);
        } catch (Exception e) {
            LOG.e("[Method:initialize]", e);
        }
    }

    /**
     * Loads a remote image with progressive rendering and tap-to-retry. Animated images stay still
     * because auto-play is off.
     */
    public static void displayImage(String uri, DraweeView imageView) {
        String fullUri = valifyUri(uri);
        setPlaceHolderImage(imageView);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullUri))
                .setProgressiveRenderingEnabled(true)
                .build();
        // Passing the old controller lets Fresco reuse it when the same view is rebound, for
        // example in a recycled list row. setImageRequest is called after setUri, so the
        // progressive request is the one that loads.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(fullUri)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(false)
                .build());
    }

    public static void displayImage(String uri, DraweeView imageView,int defaultResId) {
        String fullUri = valifyUri(uri);
        // A zero or negative id leaves the view's current placeholder alone, unlike the
        // two-argument overload, which always applies PLACE_HOLDER_ID. The cast requires the view
        // to be a SimpleDraweeView whenever an id is given.
        if(defaultResId >0){
            GenericDraweeHierarchy dh = ((SimpleDraweeView)imageView).getHierarchy();
            dh.setPlaceholderImage(defaultResId);
            imageView.setHierarchy(dh);
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullUri))
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(fullUri)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(false)
                .build());
    }
    /**
     * The same as the two-argument displayImage, except that auto-play is on, so animated images
     * start on their own.
     */
    public static void displayGifImage(String uri, DraweeView imageView) {
        String fullUri = valifyUri(uri);
        setPlaceHolderImage(imageView);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullUri))
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(fullUri)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build());
    }
    /**
     * Delegates to ImageUtils.getFullUrl, so every remote display method resolves its string the
     * same way.
     */
    private static String valifyUri(String uri){
        return ImageUtils.getFullUrl(uri);
    }

    /**
     *
     * @param filePath 文件路径
     * @param imageView
     */
    public static void displayLocalImage(String filePath, DraweeView imageView) {
        // Eviction drops any cached decode of this path, so a file rewritten in place is read
        // again rather than shown stale.
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + filePath));
        // The ResizeOptions make the decode aim at about 200x200 instead of full size, which keeps
        // memory low for large photos.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + filePath))
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri("file://" + filePath)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                .build());
    }
    
    public static void displayAssetsImage(String filePath, DraweeView imageView) {
        // Assets get no cache eviction and no placeholder. The controller is given only the
        // request, without a separate URI.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("asset:///" + filePath))
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                .build());
    }

    /**
     *
     * @param filePath 文件路径
     * @param imageView
     * @param width
     * @param height
     */
    public static void displayLocalImage(String filePath, DraweeView imageView, int width, int height) {
        // Always evicts the cache, so the file on disk is reread on every call.
        displayLocalImage(filePath, imageView, width, height, true);
    }

    /**
     *
     * @param filePath 文件路径
     * @param imageView
     * @param width
     * @param height
     * @param evictCache 是否从缓存中清除图片，清除的话才会从磁盘中读取最新的
     */
    public static void displayLocalImage(String filePath, DraweeView imageView, int width, int height, boolean evictCache) {
        if (evictCache) {
            Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + filePath));
        }
        // Decoding is downsampled toward width by height. The SMALL image type stores the result
        // in Fresco's small-image disk cache. Local thumbnail previews let a cheap system
        // thumbnail show first.
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + filePath))
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(resizeOptions)
                .setImageType(ImageRequest.ImageType.SMALL)
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri("file://" + filePath)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                .build());
    }

    public static void displayLocalImageAsCircle(String uri, DraweeView imageView, Drawable placeHolder) {
        // Defaults the scale type to CENTER_CROP.
        displayLocalImageAsCircle(uri, imageView, placeHolder, ScalingUtils.ScaleType.CENTER_CROP);
    }
    public static void displayLocalImageAsCircle(String uri, DraweeView imageView, Drawable placeHolder, ScalingUtils.ScaleType scaleType) {
        // Evicts before loading, like displayLocalImage, so a rewritten file at the same path is
        // reloaded.
        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + uri));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + uri))
                .setProgressiveRenderingEnabled(true)
                .build();
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri("file://" + uri)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                    .build());
    }

    public static void displayResourceImage(int resourceId, DraweeView imageView) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res:///" + resourceId))
                .setAutoRotateEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .build();

        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + resourceId))
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                .build());
    }

    private static void setPlaceHolderImage(DraweeView view) {
        // Checked first, so a RoundedImageView never gets the shared placeholder even if it is
        // also a SimpleDraweeView. Any other kind of DraweeView is left untouched.
        if (view instanceof RoundedImageView) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            GenericDraweeHierarchy dh = ((SimpleDraweeView)view).getHierarchy();
            dh.setPlaceholderImage(PLACE_HOLDER_ID);
            view.setHierarchy(dh);
        }
    }
}
