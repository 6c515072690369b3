/** Stand-in for afinal's FinalBitmap: loads images on worker threads with a memory and a disk cache, shows them on the main thread. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final String TAG = "FinalBitmap";
    private static final int TIMEOUT = 10 * 1000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private static FinalBitmap instance;

    private final Context context;
    /** The uri each view was last asked to show (main thread only), so a late result for an older uri is dropped. */
    private final Map<View, String> requested = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;
    private LruCache<String, Bitmap> memoryCache;
    private String diskCachePath;
    private long diskCacheSize = 50 * 1024 * 1024;
    private int bitmapMaxWidth;
    private Displayer displayer = new SimpleDisplayer();

    public interface PreLoadCallBack {
        void isFail();

        void isSuccess();
    }

    private FinalBitmap(Context context) {
        this.context = context;
        configMemoryCachePercent(0.125f);
    }

    /** The one loader of the application (made again if the application context changes). */
    public static synchronized FinalBitmap create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FinalBitmap(app);
        }
        return instance;
    }

    /** null keeps the default, the "afinalCache" folder in the app's cache dir. */
    public void configDiskCachePath(String path) {
        diskCachePath = path;
    }

    public void configDiskCacheSize(int size) {
        diskCacheSize = size;
    }

    /** Bitmaps are left to the garbage collector either way. */
    public void configRecycleImmediately(boolean recycleImmediately) {
    }

    /** Share of the heap the memory cache may fill; the cache starts empty again. */
    public void configMemoryCachePercent(float percent) {
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() * percent)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /** Wider images are decoded at a power-of-two reduction that fits; 0 means no limit. */
    public void configBitmapMaxWidth(int width) {
        bitmapMaxWidth = width;
    }

    public void configDisplayer(Displayer displayer) {
        this.displayer = displayer;
    }

    public void display(View view, String uri) {
        display(view, uri, displayer);
    }

    /**
     * Shows the image at uri (http(s), file://, asset:///, res:/// or a plain path) through displayer, from
     * the memory cache at once or else after a background load. An empty uri only cancels the view's
     * earlier request.
     */
    public void display(final View view, final String uri, final Displayer displayer) {
        if (view == null) {
            return;
        }
        requested.put(view, uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            displayer.loadCompletedisplay(view, cached);
            return;
        }
        final LruCache<String, Bitmap> cache = memoryCache;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                synchronized (pauseLock) {
                    while (paused) {
                        pauseLock.wait();
                    }
                }
                bitmap = load(uri);
                cache.put(uri, bitmap);
            } catch (Exception e) {
                Log.w(TAG, "Cannot load " + uri, e);
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!uri.equals(requested.get(view))) {
                    return;
                }
                if (result != null) {
                    displayer.loadCompletedisplay(view, result);
                } else {
                    displayer.loadFailDisplay(view, failure);
                }
            });
        });
    }

    /** From memory, else from the disk cache; null if neither has it. */
    public Bitmap getBitmapFromCache(String uri) {
        Bitmap bitmap = memoryCache.get(uri);
        File file = diskFile(uri);
        if (bitmap == null && file.isFile()) {
            try {
                bitmap = decode(readAll(new FileInputStream(file)));
            } catch (IOException e) {
                Log.w(TAG, "Cannot read " + file, e);
            }
            if (bitmap != null) {
                memoryCache.put(uri, bitmap);
            }
        }
        return bitmap;
    }

    /** Holds back loads not yet started until onResume. */
    public void onPause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void onResume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /** Empties the memory and the disk cache. */
    public void clearCache() {
        clearMemoryCache();
        File[] files = diskCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Drops one uri from the memory and the disk cache. */
    public void clearCache(String uri) {
        memoryCache.remove(uri);
        diskFile(uri).delete();
    }

    private Bitmap load(String uri) throws IOException {
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            in = new FileInputStream(download(uri));
        } else if ("asset".equals(scheme)) {
            in = context.getAssets().open(parsed.getPath().substring(1));
        } else if ("res".equals(scheme)) {
            in = context.getResources().openRawResource(Integer.parseInt(parsed.getLastPathSegment()));
        } else {
            in = new FileInputStream(scheme == null ? uri : parsed.getPath());
        }
        Bitmap bitmap = decode(readAll(in));
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (bitmapMaxWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            while (options.outWidth / options.inSampleSize > bitmapMaxWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Downloads into the disk cache (once) and returns the cached file. */
    private File download(String url) throws IOException {
        File file = diskFile(url);
        if (file.isFile()) {
            return file;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            }
            if (!part.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            conn.disconnect();
        }
        trimDiskCache();
        return file;
    }

    /** Deletes the oldest files once the folder holds more than the configured size. */
    private void trimDiskCache() {
        File[] files = diskCacheDir().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        for (File file : files) {
            total += file.length();
            if (total > diskCacheSize) {
                file.delete();
            }
        }
    }

    private File diskCacheDir() {
        return diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "afinalCache");
    }

    private File diskFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
            return new File(diskCacheDir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
