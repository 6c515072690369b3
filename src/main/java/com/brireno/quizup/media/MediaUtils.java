/*
 * Static helpers for assets, package info and bitmap files that catch their own failures and
 * return a fallback instead: null for a missing drawable, the string "0" when the version lookup
 * fails, false for an unsaved bitmap.
 */
package com.brireno.quizup.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtils {

    public static Drawable loadDrawableFromAssets(Context context, String drawableName) {
        AssetManager assets = context.getResources().getAssets();
        Drawable bitmap = null;
        try {
            // drawableName is a path relative to the assets root; a missing file throws
            // IOException and the method returns null.
            InputStream istr = assets.open(drawableName);
            bitmap = Drawable.createFromStream(istr, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getVersionName(Context context) {
        String versionName = "0";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf turns a null versionName into the text "null".
        return String.valueOf(versionName);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        boolean saved = false;
        if (bitmap != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                // JPEG at quality 100; JPEG has no alpha channel, so transparent pixels are not
                // kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                saved = true;
            } catch (Exception e) {
                ;
            } finally {
                // Closes the stream whether or not writing worked; close failures do not change
                // the result.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    ;
                }

            }
        }

        return saved;
    }
}
