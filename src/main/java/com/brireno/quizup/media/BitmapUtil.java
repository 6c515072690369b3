/*
 * Static image helpers: sampled decoding of large files, downscaling and JPEG/PNG compression to
 * bitmaps or byte arrays, an 80x80 square thumbnail, and building image URLs from names the server
 * sends. They keep no state beyond the shared logger and the host constant. Both compress-to-limit
 * methods first halve the bitmap, then lower JPEG quality step by step until the output fits, and
 * swallow any exception.
 */
package com.brireno.quizup.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import com.brireno.log.Logger;

import java.io.ByteArrayOutputStream;

/**
 * 图片操作类
 */
public class BitmapUtil {

    private static Logger logger = Logger.getLogger(BitmapUtil.class);

    /** Where the image names sent by the server are served from. */
    public static final String IMAGE_HOST = "http://img.example/";

    // 初始采样率不大于8时取不小于它的2的幂，否则向上取8的倍数
    private static int calculateSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // With a pixel cap, the start value is the square root of how many times the image exceeds
        // it. A 4000x3000 image with cap 1,000,000 gives ceil(sqrt(12)) = 4, already a power of
        // two. With cap 100,000 it gives ceil(sqrt(120)) = 11, which the multiple-of-8 rule turns
        // into 16. A cap of -1 means no limit and a sample size of 1.
        int initialSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        if (128 >= initialSize && maxNumOfPixels == -1) {
            initialSize = 1;
        }
        int roundedSize = 1;
        if (initialSize <= 8) {
            // Doubling gives the smallest power of two not below initialSize, e.g. 3 becomes 4 and
            // 5 becomes 8.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        // Integer division rounds up to the next multiple of 8: 9 becomes 16, 16 stays 16, and 17
        // becomes 24.
        roundedSize = (initialSize + 7) / 8 * 8;
        return roundedSize;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int localWidth = bitmap.getWidth();
        int localHeight = bitmap.getHeight();
        // The factor makes the width 320 px while keeping the aspect ratio: 640x480 gives 0.5 and
        // a 320x240 result. Narrower bitmaps are enlarged.
        float factor = (320 / Float.valueOf(localWidth));
        matrix.postScale(factor, factor);
        return Bitmap.createBitmap(bitmap, 0, 0, localWidth, localHeight, matrix, true);
    }

    public static Bitmap compressToSize(Bitmap bitmap, int size) {
        Bitmap scaledBitmap = null;
        try {
            int localWidth = bitmap.getWidth();
            int localHeight = bitmap.getHeight();

            // Halving both sides quarters the pixel count before any compression; odd sizes round
            // down.
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (localWidth / 2), (int) (localHeight / 2), true);

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // Size is checked in whole KB by integer division, so up to size*1024+1023 bytes still
            // passes. The first pass repeats quality 100, and each pass after that drops by 5. The
            // loop stops after compressing at 15, so the last result may still exceed the limit.
            while (baos.toByteArray().length / 1024 > size && options != 10) { // 压缩后图片大于size KB则继续压缩
                baos.reset();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 5;
            }
            // Re-decoding the JPEG bytes returns a bitmap that carries the compression loss. If an
            // earlier step throws, the empty catch returns whatever scaledBitmap last held,
            // possibly null.
            scaledBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            baos.close();
        } catch (Exception e) {
        }
        return scaledBitmap;
    }

    public static Bitmap decodeSampledFile(String path, int baseScreenSize) {

        // The pixel cap is baseScreenSize rows of 1920 pixels; for example, 1080 gives 2,073,600.
        int maxSize = baseScreenSize * 1920;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so
        // calculateSampleSize can size the second, real decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);

        opt.inSampleSize = calculateSampleSize(opt, maxSize);

        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    public static String createResultImagePath() {

        // The directory is derived from FileHelper.getPublicPath("Pictures/") and is created
        // before returning. The .jpg file itself is not created, and its name is the current
        // millisecond time.
        String parentPath = FileHelper.getPublicPath("Pictures/")
                + "/dada/result/";
        String newPath = parentPath + System.currentTimeMillis() + ".jpg";
        FileHelper.createDir(parentPath);
        return newPath;
    }

    public static String resolveUrl(String src) {
        return buildUrl(src, "width", 320);
    }

    public static String buildUrl(String src, String format, int length) {
        String url;
        // Null or empty input gives an empty string. Anything starting with "http" in any case,
        // https included, is treated as absolute and returned unchanged.
        if (TextUtils.isEmpty(src)) {
            url = "";
        } else if (!TextUtils.isEmpty(src) && src.toLowerCase().startsWith("http")) {
            url = src;
        } else {
            if (src.startsWith("/")) {
                // Relative names get a resize segment. With format "width" and length 320, both
                // "a.jpg" and "/a.jpg" become IMAGE_HOST + "width/320/a.jpg".
                url = IMAGE_HOST + format + "/" + length + src;
            } else {
                url = IMAGE_HOST + format + "/" + length + "/" + src;
            }
        }

        return url;
    }

    public static String normalizeUrl(String src) {
        String url;

        if (TextUtils.isEmpty(src)) {
            url = "";
        } else if (!TextUtils.isEmpty(src) && src.toLowerCase().startsWith("http")) {
            url = src;
        } else {
            // Same rules as buildUrl but without the resize segment. The leading slash is dropped
            // because IMAGE_HOST already ends with one.
            if (src.startsWith("/")) {
                url = IMAGE_HOST + src.substring(1);
            } else {
                url = IMAGE_HOST + src;
            }
        }

        return url;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }

    public static byte[] compressToJpegBytes(Bitmap bitmap) {
        byte[] compressBytes = null;
        try {
            int localWidth = bitmap.getWidth();
            int localHeight = bitmap.getHeight();
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (localWidth / 2), (int) (localHeight / 2), true);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // Same loop as compressToSize but with a fixed 31 KB limit and steps of 2. Quality
            // therefore goes 100, 100, 98 and so on, ending after 12.
            while (baos.toByteArray().length / 1024 > 31 && options != 10) {
                baos.reset();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 2;
            }
            compressBytes = baos.toByteArray();
            baos.close();
            // Only the scaled copy is recycled; the caller's bitmap stays usable.
            scaledBitmap.recycle();

        } catch (Exception e) {

        }
        return compressBytes;
    }

    public static byte[] decodeToJpegBytes(String paramString) {
        byte[] decodedBytes = null;
        try {
            // decodeFile returns null for a missing or undecodable file. The resulting exception
            // inside compressToJpegBytes is swallowed there, so null comes back.
            decodedBytes = compressToJpegBytes(BitmapFactory.decodeFile(paramString));
        } catch (Exception e) {
        }

        return decodedBytes;
    }

    public static byte[] cropSquareThumbnailBytes(Bitmap src) {
        Bitmap localBitmap2 = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
        Canvas finalImageCanvas = new Canvas(localBitmap2);
        int sourceWidth, sourceHeight;
        // The source is the largest top-left square. A 300x500 portrait uses (0,0)-(300,300),
        // dropping the bottom, and a landscape image loses its right side. That square is scaled
        // to 80x80.
        if (src.getHeight() > src.getWidth()) {
            sourceWidth = src.getWidth();
            sourceHeight = src.getWidth();
        } else {
            sourceWidth = src.getHeight();
            sourceHeight = src.getHeight();
        }
        finalImageCanvas.drawBitmap(src, new Rect(0, 0, sourceWidth, sourceHeight), new Rect(0, 0, 80, 80), null);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        localBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        localBitmap2.recycle();
        byte[] imageBytes = null;
        imageBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }

    public static byte[] getThumbnailBytes(Bitmap bitmap) {
        return cropSquareThumbnailBytes(bitmap);
    }
}
