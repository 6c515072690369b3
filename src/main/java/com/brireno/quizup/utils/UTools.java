/*
 * Groups small static helpers that read the app's version name, write a Bitmap to a JPEG file,
 * load a Drawable from assets and shorten a link to its host. None of them keep any state. The
 * first three report a failure with a fallback return value of "0", false or null instead of
 * throwing.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UTools {

    public static String getAppVersion(Context context) {
        String version = "0";
        try {
            String pkName = context.getPackageName();
            // If the lookup throws, the preset "0" is returned.
            version = "" + context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 将bitmap保存为图片文件
     * 
     * @param bitmap
     * @param pathFile
     *            保存为的文件路径
     * @return
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String pathFile) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(pathFile);
            // Writes at the highest JPEG quality, 100. True means that opening the stream and
            // compressing did not throw.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fileOut != null) {
                try {
                    // A failure while closing is ignored, so the value already chosen is returned.
                    fileOut.close();
                } catch (Exception ex) {
                }
            }
        }
    }
    
    /**
     * 从assets中获取图片
     * 
     * @param context
     * @param name
     * @return
     */
    public static Drawable getDrawableFromAssets(Context context, String name) {
        Drawable result = null;
        AssetManager asm = context.getResources().getAssets();
        InputStream is;
        try {
            is = asm.open(name);
            // Returns null when the asset cannot be opened.
            result = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 从链接中获取显示的名字//http://placehold.it/500x500 => placehold.it
     * 
     * @param sourceLink
     * @return
     */
    public static String getShortSourceLink(String sourceLink) {
        // Only the lower-case and capitalized spellings listed are removed, so a scheme written
        // another way stays in the text and the cut below ends at its slash. A null link throws.
        sourceLink = sourceLink.replace("http://", "").replace("https://", "")
                .replace("Http://", "").replace("Https://", "")
                .replace("rtsp://", "").replace("Rtsp://", "");
        int slashIndex = sourceLink.indexOf("/");
        if (slashIndex >= 0) {
            sourceLink = sourceLink.substring(0, slashIndex);
        }
        sourceLink = sourceLink.replace("www.", "");
        return sourceLink;
    }
}
