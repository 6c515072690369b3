/*
 * Keeps a singleton that owns an image folder on external storage and an in-memory map from keys
 * to lists of URLs. saveWebImage turns an image reference into a local file path. Remote URLs are
 * written into the folder under a hash-based name, either at once from an ImageUtils cached bitmap
 * or later by a background AsyncTask, while local paths are only checked for existence.
 * clearCacheImage empties both the map and the folder.
 */
package com.brireno.quizup.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.FilePathUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.util.Md5Utils;
import com.brireno.quizup.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ImageCacheManager {
    /**
     * Set once in the constructor under the external storage root; the constructor also creates
     * the folder.
     */
    private String mCapturedPicturePath = ""; // 图片存放路径
    /**
     * Static, and overwritten with a fresh second-resolution timestamp on every getInstance call,
     * so two calls within the same second yield the same name.
     */
    private static String mWebCapturedPictureName = ""; // 截取网页某一屏的图片名称
    private HashMap<String, ArrayList<String>> pathMap = new HashMap<>();

    private static ImageCacheManager instance;

    private ImageCacheManager(Context context) {
        mCapturedPicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dada" + File.separator + "image";
        FilePathUtils.getInstance().createMkdirs(mCapturedPicturePath);
    }

    /**
     * The Context matters only on the first call; later calls return the existing instance and
     * just refresh the capture name.
     */
    public static ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context);
        }

        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        mWebCapturedPictureName = sdf.format(now) + "_web_page_shots.jpg";
        return instance;
    }

    public String getCapturedPicturePath() {
        return mCapturedPicturePath;
    }

    public String getCapturedPictureName() {
        return mWebCapturedPictureName;
    }


    /**
     * Keeps each key's list free of duplicate URLs, in insertion order; the put is needed only for
     * a new list, since an existing list is changed in place.
     */
    public void saveUrl(String key, String url) {
        ArrayList<String> urlList = pathMap.get(key);
        if (urlList == null) {
            urlList = new ArrayList<>();
            urlList.add(url);
        } else {
            if (!urlList.contains(url)) {
                urlList.add(url);
            }
        }
        pathMap.put(key, urlList);
    }

    /**
     * Returns the stored list itself, or null for an unknown key.
     */
    public ArrayList<String> getUrlList(String key) {
        return pathMap.get(key);
    }

    public void clearCacheImage() {
        pathMap.clear();
        FilePathUtils.getInstance().deleteFile(mCapturedPicturePath);
    }

    /**
     * Returns the local file path for a URL, null for a null or empty input, the same path for an
     * existing local file, and an empty string for a missing local file or when saving throws.
     */
    public String saveWebImage(String capturedImagePath) {
        String newImg = "";
        if (StringUtils.isUrl(capturedImagePath)) {
            try {
                // Decoding first makes encoded and plain forms of the same URL, such as %20 versus
                // a space, map to the same file name.
                File jpg = new File(mCapturedPicturePath, Md5Utils.md5(Uri.decode(capturedImagePath)) + ".jpg"); // 保存到本地

                ImageUtils imageUtils = new ImageUtils();
                CacheBitmap cacheBitmap = imageUtils.getCacheBitmap(null, capturedImagePath);
                if (cacheBitmap != null && cacheBitmap.getBitmap() != null) {
                    OutputStream os = new FileOutputStream(jpg);
                    cacheBitmap.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    cacheBitmap.close();
                }
                else {
                    // The download runs asynchronously, so the path returned below can name a file
                    // that does not exist yet, or never will if the download fails.
                    DownloadImageTask downloadImageTask = new DownloadImageTask();
                    downloadImageTask.execute(capturedImagePath, jpg);
                }
                newImg = jpg.getAbsolutePath();
                return newImg;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(TextUtils.isEmpty(capturedImagePath)){
            return null;
        }
        else {
            File tmpFile = new File(capturedImagePath);
            if(tmpFile.exists()){
                newImg = capturedImagePath;
            }
        }
        return newImg;
    }

    // 下载图片
    private void downloadImage(final String webImgUrl, final File outputFile) {
        // Runs on a plain thread and re-encodes the decoded bitmap as JPEG at quality 100; errors
        // are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL uri = new URL(webImgUrl);
                    URLConnection conn = uri.openConnection();
                    InputStream is = conn.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(is); // 读取网络图片
                    OutputStream os = new FileOutputStream(outputFile);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Params are the URL string and the target File, in that order; it writes the raw response
     * bytes without re-encoding, so the file keeps the server's format whatever its extension.
     */
    class DownloadImageTask extends AsyncTask<Object, Integer, Boolean> {

        /* 下载图片 */
        @Override
        protected Boolean doInBackground(Object... params) {
            String result = (String) params[0];
            InputStream is = null;
            OutputStream os = null;
            ByteArrayOutputStream bos = null;
            try {
                URL url = new URL(result);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only connecting is limited to five seconds; no read timeout is set here.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                is = conn.getInputStream();
                // HttpURLConnection.getInputStream already throws for error statuses, which lands
                // in the catch block; this check also skips writing for other non-error codes.
                if (conn.getResponseCode() == 200) {
                    bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // The whole body is buffered in memory before the file is opened, so a failed
                    // read creates no file.
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    os = new FileOutputStream((File) params[1]);
                    os.write(bos.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result is always true, whether or not the image was saved.
            return true;
        }
    }
}
