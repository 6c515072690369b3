/*
 * Gathers the app's image helpers in three groups. URL builders delegate to BitmapUtil; cache
 * lookup and preloading go through the afinal FinalBitmap loader; bitmap work (encoding, sampled
 * decoding, scaling, a cheap blur, overlay drawables and EXIF rotation) uses Android graphics.
 * Methods with a needRecycle flag recycle the caller's bitmap once its bytes are taken, so the
 * caller must not draw it afterwards. Preloading reports each image through a callback rather than
 * returning a result.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.quizup.media.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Image URLs, bitmap bytes and the image cache. URL building and the share-thumbnail compression
 * are BitmapUtil's; cached and preloaded images are those of the shared image loader.
 */
public class ImageUtils {

    private static final Logger LOG = Logger.getLogger(ImageUtils.class);

    /** Darkening laid over a background picture. */
    private static final int DEFAULT_LAYER_COLOR = 0x4c000000;

    /** Called once per image by preDownloadImage, on the main thread. */
    public interface PreLoadCallBack extends FinalBitmap.PreLoadCallBack {
    }

    /** The original image; a value that already starts with http is kept. */
    public static String getFullUrl(String name) {
        return BitmapUtil.normalizeUrl(name);
    }

    /** The image scaled by the server, e.g. ("a.jpg", "width", 320) or ("a.jpg", "square", 120). */
    public static String getFullUrl(String name, String format, int length) {
        return BitmapUtil.buildUrl(name, format, length);
    }

    /**
     * Delegates to BitmapUtil.resolveUrl; the context is not used.
     */
    public static String getQuestionPicUrl(Context context, String picName) {
        return BitmapUtil.resolveUrl(picName);
    }

    /** The bitmap of this image if the image loader holds it already, else null. */
    public CacheBitmap getCacheBitmap(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        // The cache is queried by full URL, so a bare name and its full form find the same entry.
        // Only the bitmap reaches CacheBitmap; the other two arguments are null.
        Bitmap bitmap = FinalBitmap.create(context).getBitmapFromCache(getFullUrl(url));
        return bitmap == null ? null : new CacheBitmap(null, null, bitmap);
    }

    /**
     * Loads the images into the image loader's cache. The callback, if any, hears isSuccess once
     * per loaded image and isFail for each one that could not be loaded.
     */
    public static void preDownloadImage(List<String> urls, final PreLoadCallBack callBack, Context context) {
        FinalBitmap loader = FinalBitmap.create(context);
        // One displayer serves every request, so a callback cannot tell which URL finished.
        Displayer reporter = new Displayer() {
            @Override
            public void loadCompletedisplay(View view, Bitmap bitmap) {
                if (callBack != null) {
                    callBack.isSuccess();
                }
            }

            @Override
            public void loadFailDisplay(View view, Throwable error) {
                LOG.w("preDownloadImage failed: " + error);
                if (callBack != null) {
                    callBack.isFail();
                }
            }
        };
        // Each URL gets a fresh View, so the loader sees every entry, even a repeated URL, as a
        // separate request.
        for (String url : urls) {
            // The loader reports through a view; this one is only a key for the request.
            loader.display(new View(context), getFullUrl(url), reporter);
        }
    }

    /** PNG bytes. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        // needRecycle is honoured only after encoding, so the bitmap is recycled once its PNG
        // bytes exist.
        byte[] bytes = BitmapUtil.toPngBytes(bitmap);
        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** Full-quality JPEG bytes, e.g. for an upload. */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest file. JPEG has no alpha channel,
        // so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (needRecycle) {
            bitmap.recycle();
        }
        return baos.toByteArray();
    }

    /** JPEG bytes of the bitmap scaled to width x height, e.g. a share thumbnail. */
    public static byte[] getBitmapBytes(Bitmap bitmap, int width, int height, boolean needRecycle) {
        // createScaledBitmap can return the same bitmap when the size already matches. Passing
        // scaled != bitmap recycles only a new copy and leaves the original to needRecycle.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        byte[] bytes = getBitmapBytes(scaled, scaled != bitmap);
        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** Share-thumbnail bytes (JPEG, about 31 KB at most); null for a null bitmap. */
    public static byte[] getBitmapBytes(Bitmap bitmap) {
        return BitmapUtil.compressToJpegBytes(bitmap);
    }

    /** Share-thumbnail bytes of the image file. */
    public static byte[] getBitmapBytes(String path) {
        return BitmapUtil.decodeToJpegBytes(path);
    }

    /** The bitmap, halved, whose JPEG form is at most about sizeKb. */
    public static Bitmap compressBitmapBytes(Bitmap bitmap, int sizeKb) {
        return BitmapUtil.compressToSize(bitmap, sizeKb);
    }

    public static Bitmap compressBitmapBytes(Bitmap bitmap, double sizeKb) {
        // The fraction is truncated, so 31.9 becomes 31.
        return BitmapUtil.compressToSize(bitmap, (int) sizeKb);
    }

    /** Decodes the file at the largest power-of-two reduction that fits reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000 x 3000 file with a 1000 x 700 request. Size 1 doubles to 2 (2000 x 1500
        // fits), then to 4 (1000 x 750 fits), but stops before 8 (500 < 1000). The result is never
        // smaller than requested.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap scaled to newWidth, keeping its proportions. */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth) {
        // The same factor on both axes keeps the aspect ratio: 400 x 300 zoomed to 200 becomes 200
        // x 150.
        float scale = (float) newWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Blurs by scaling down by radius and back up with filtering. */
    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int radius) {
        // radius must be at least 1. Math.max keeps tiny results at one pixel. Example: radius 4
        // on 400 x 200 samples down to 100 x 50 and back up. The context is not used.
        int w = Math.max(1, bitmap.getWidth() / radius);
        int h = Math.max(1, bitmap.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * JPEG bytes of a blurred, reduced snapshot of the view, as the background of the next screen;
     * null if the view cannot be drawn. The caller destroys the drawing cache afterwards.
     */
    public static byte[] getBlurByte(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The snapshot belongs to the view's drawing cache, so it is not recycled here.
        Bitmap snapshot = view.getDrawingCache();
        if (snapshot == null) {
            return null;
        }
        // The result stays at a quarter size. A 1080 x 1920 view becomes 270 x 480, and the blur
        // inside samples that down to 67 x 120 and back up.
        Bitmap small = Bitmap.createScaledBitmap(snapshot, Math.max(1, snapshot.getWidth() / 4),
                Math.max(1, snapshot.getHeight() / 4), true);
        Bitmap blurred = getBlurBitmap(view.getContext(), small, 4);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        blurred.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    public static Drawable getLayerDrawable(Bitmap bitmap) {
        return getLayerDrawable(bitmap, DEFAULT_LAYER_COLOR);
    }

    /** The bitmap with the colour laid over it; only the colour when there is no bitmap. */
    public static Drawable getLayerDrawable(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return new ColorDrawable(color);
        }
        // Layers draw in array order, so the colour is painted over the picture.
        return new LayerDrawable(new Drawable[]{new BitmapDrawable(bitmap), new ColorDrawable(color)});
    }

    /** Clockwise rotation in degrees recorded in the picture's EXIF data; 0 if none. */
    public static int getPicOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to 0 along with the normal one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LOG.w("getPicOrientation: " + e);
            // A file whose EXIF data cannot be read counts as unrotated.
            return 0;
        }
    }

    public static boolean saveBtimapToFile(Bitmap bitmap, String path) {
        return UTools.saveBitmapToFile(bitmap, path);
    }

    /** A new file path for a share picture. */
    public static String getEventDetailSmallImagePath() {
        return BitmapUtil.createResultImagePath();
    }
}
