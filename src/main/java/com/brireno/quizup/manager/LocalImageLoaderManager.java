/*
 * Scans the device media store for images on a background thread and groups them into one "all
 * images" entry followed by one entry per directory. It also keeps a shared list of selected
 * paths. init builds the results while holding the manager's monitor, and the synchronized getters
 * wait for it and return copies. A static path compresses or copies chosen images into an app
 * cache directory on a worker thread the caller waits for, and returns the resulting paths in
 * input order. release clears the scan results and the selection but keeps the folder list.
 */
package com.brireno.quizup.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brireno.log.Logger;
import com.brireno.quizup.data.ImageFloder;
import com.brireno.quizup.utils.FilePathUtils;
import com.brireno.quizup.utils.FileUtils;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.util.Md5Utils;
import com.brireno.ui.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LocalImageLoaderManager {

	/**
	 * Created lazily by getInstance; every caller shares this one manager's scan results and
	 * selection.
	 */
	private static LocalImageLoaderManager instance;
	private static Logger LOG = Logger.getLogger(LocalImageLoaderManager.class);
	/**
	 * Directories already turned into entries during the current scan, so each directory gets at
	 * most one entry.
	 */
	private final List<String> tempDirPaths = new ArrayList<String>();
	/**
	 * Once a scan starts, index 0 is the "all" entry; directory entries follow in the order their
	 * first image comes out of the cursor.
	 */
	private final List<ImageFloder> imageFloders = new ArrayList<ImageFloder>();
	/**
	 * Accepted image paths from the last scan, newest media ID first.
	 */
	private final LinkedList<String> imageList = new LinkedList<String>();
	/**
	 * Not reset when a new scan begins; only release clears it.
	 */
	private ImageFloder mostImageDir = null;
	private String mostImageDirPath; 
	/**
	 * Selected paths in pick order; getSelectPaths hands out this same list.
	 */
	private ArrayList<String> selectListPaths = new ArrayList<String>();
    /**
     * Case-sensitive suffix match, so "PHOTO.JPG" is rejected; counts a directory's images during
     * the scan and lists them in getFloderFileNames.
     */
    FilenameFilter mFilenameFilter = new FilenameFilter() {  
        @Override  
        public boolean accept(File dir, String filename) {  
            if(filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith("gif")) {
                return true;  
            }
            return false;  
        }  
    };
	
	private LocalImageLoaderManager() {
	}

	public static LocalImageLoaderManager getInstance() {
		if (instance == null) {
			instance = new LocalImageLoaderManager();
		}
		return instance;
	}

    /**
     * Returns at once; the scan and both callback methods run on the new thread, not the caller's.
     */
    public void init(final Activity act, final InitLocalImageCallBack callBack) {
        new Thread() {
            public void run() {
                // One scan at a time; the getters below wait for a running scan to finish.
                synchronized (LocalImageLoaderManager.this) {
                // Fires only while no folders exist, which means before the first scan, because
                // release keeps the folder list.
                if (callBack != null && imageFloders.size() <= 0) {
                    callBack.onStart();
                }
                imageFloders.clear();
                imageList.clear();
                tempDirPaths.clear();
                // Created before the query so it stays at index 0, ahead of every directory entry.
                ImageFloder allImg = new ImageFloder();
                allImg.setIsAll(true);
                imageFloders.add(allImg);
                
                ContentResolver mContentResolver = act.getContentResolver();
                // Returns ID and file path for JPEG, PNG and GIF rows, sorted by descending ID so
                // newer media come first.
                Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, 
                        MediaStore.Images.Media.MIME_TYPE + "=? OR " 
                        + MediaStore.Images.Media.MIME_TYPE + "=? OR " 
                        + MediaStore.Images.Media.MIME_TYPE + "=?", 
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media._ID + " DESC");
                int mPicsSize = 0;
                String firstImage = "";
                while(mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (firstImage == null) {
                        firstImage = path;
                    }
                    File parentFile = new File(path).getParentFile();
                    if (parentFile != null) {
                        String dirPath = parentFile.getAbsolutePath();
                        // Images in these cache directories go into neither the image list nor a
                        // folder entry.
                        if (dirPath.contains(".wbadcache") && (dirPath.endsWith("/0") || dirPath.endsWith("/1"))) {
                            continue;
                        }
                        if (path.endsWith("gif")) {
                            Log.i("gif", path);
                        }
                        // Passing the MIME filter is not enough: the path must also end in one of
                        // these case-sensitive suffixes.
                        if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith("gif")) {
                            imageList.add(path);
                            // The first accepted path is the newest by ID, and it becomes the
                            // cover of the "all" entry.
                            if (imageList.size() == 1) {
                                imageFloders.get(0).setFirstImagePath(path);
                            }
                        }
                        
                        // A directory is handled only on its first row, so its cover is its newest
                        // image by ID.
                        if (!tempDirPaths.contains(dirPath)) {
                            Log.d("eric", "---------> path:" + dirPath);
                            tempDirPaths.add(dirPath);
                            ImageFloder imageFloder = new ImageFloder();
                            imageFloder.setDir(dirPath);
                            imageFloder.setFirstImagePath(path);
                            // The count is the number of file names that pass mFilenameFilter, not
                            // the number of media rows. A directory whose count is zero, or whose
                            // listing fails, gets no entry.
                            if (parentFile.list(mFilenameFilter) != null && parentFile.list(mFilenameFilter).length > 0) {
                                int picSize = parentFile.list(mFilenameFilter).length;
                                imageFloder.setCount(picSize);
                                imageFloders.add(imageFloder);
                                // The strict comparison keeps the earlier directory on a tie: with
                                // counts 5, 8, 8, the first 8-image directory wins.
                                if (picSize > mPicsSize) {
                                    mPicsSize = picSize;
                                    mostImageDirPath = dirPath;
                                    mostImageDir = imageFloder;
                                }
                            }
                        }        
                    }
                }
                mCursor.close();
                if (callBack != null) {
                    callBack.onComplate();
                }
            }
            }
        }.start();
    }
	
	/**
	 * Returns a copy, taken while no scan runs, of the list that init clears and refills on its
	 * own thread.
	 */
	public synchronized List<ImageFloder> getImageFloders() {
		return new ArrayList<ImageFloder>(imageFloders);
	}

    public synchronized LinkedList<String> getAllImages() {
        return new LinkedList<String>(imageList);
    }

	/**
	 * Reads without the monitor, and returns null before any qualifying directory is found or
	 * after release.
	 */
	public ImageFloder getMostImageFloder() {
		return mostImageDir;
	}

	/**
	 * Returns bare file names, not full paths, in the fixed-size list that Arrays.asList wraps
	 * around the array.
	 */
	public List<String> getFloderFileNames(String dirPath) {
		String[] paths = new File(dirPath).list(mFilenameFilter);
		return Arrays.asList(paths);
	}

    /**
     * Toggles a path. With maxSelect 3 and three already picked, a new fourth path is refused with
     * a toast naming the limit, while picking one of the three removes it.
     */
    public void selectPath(String imageFilePath, int maxSelect, Context ctx) {
        if (selectListPaths.contains(imageFilePath)) {
            selectListPaths.remove(imageFilePath);
        } else if (selectListPaths.size() < maxSelect) {
            selectListPaths.add(imageFilePath);
        } else {
            ToastUtils.showToast(ctx, "最多只能选取" + maxSelect + "张图片.");
        }
    }
    
    /**
     * Returns the live list, so changes the caller makes show up here.
     */
    public ArrayList<String> getSelectPaths() {
        return selectListPaths;
    }
    
    public void clearSelectPaths() {
        selectListPaths.clear();
    }
    
    private static String contentCacheImagPath = FileUtils.getSDCardPath() + "data"
            + File.separator + "cache" + File.separator + "image";
    
    public static void cleanCompressLocalCache() {
        FilePathUtils.getInstance().deleteFile(contentCacheImagPath);
    }
    
    /**
     * A null or empty path yields ""; otherwise the path goes through the list method as a
     * one-element list.
     */
    public static String getCompressLocalImage(Context context, String localImgPath, double compressSize) {
        if (TextUtils.isEmpty(localImgPath)) {
            return "";
        } else {
            ArrayList<String> list = new ArrayList<String>();
            list.add(localImgPath);
            return getCompressLocalImageList(context, list, compressSize).get(0);
        }
    }
    /**
     * Returns null for a null or empty list. join blocks the calling thread until every image is
     * done; if join is interrupted, the returned list may be shorter than the input.
     */
    public static List<String> getCompressLocalImageList(final Context context, final List<String> localImgList, final double tempCompressSize) {
        if (localImgList == null || localImgList.size() <= 0) {
            LOG.d("-----> compress image size is 0.");
            return null;
        } else {
            final List<String> list = new ArrayList<String>();
            FilePathUtils.getInstance().createMkdirs(contentCacheImagPath);
            LOG.d("-----> start compress image." + localImgList.size());
            Thread tt = new Thread() {
                public void run() {
                    for (int i = 0; i < localImgList.size(); i++) {
                        File localImageFile = new File(localImgList.get(i));
                        LOG.d("-----> compress image." + localImgList.get(i));
                        // GIFs are detected case-insensitively and copied byte for byte under a
                        // new name, without decoding.
                        if (localImgList.get(i).toLowerCase().endsWith(".gif")) {
                            String savePath = contentCacheImagPath + File.separator + getEncodeName(localImageFile.getAbsolutePath());
                            FileUtils.copyFile(localImgList.get(i), savePath);
                            list.add(savePath);
                        } else {
                            // Size in whole kilobytes, rounded down. A 250,000-byte file gives
                            // 244, so it is compressed with compressSize 200, and with 300 its
                            // original path comes back unrotated.
                            int imgSize = (int)(localImageFile.length() / 1024);
                            int angle = ImageUtils.getPicOrientation(localImgList.get(i));
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localImgList.get(i), options);
                            int outHeight = options.outHeight;
                            int outWidth = options.outWidth;
                            double compressSize = tempCompressSize;
                            if (imgSize > compressSize) {
                                Bitmap bitmap = BitmapFactory.decodeFile(localImageFile.getAbsolutePath());
                                // The orientation angle is applied to the pixels before
                                // compression.
                                if (angle>0){
                                    Matrix m = new Matrix();
                                    m.postRotate(angle);
                                    bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                                }
                                bitmap = ImageUtils.compressBitmapBytes(bitmap, compressSize);
                                String savePath = contentCacheImagPath + File.separator + getEncodeName(localImageFile.getAbsolutePath());
                                // If saving fails, the original path is returned in place of the
                                // cache path.
                                if (ImageUtils.saveBtimapToFile(bitmap, savePath)) {
                                    list.add(savePath);
                                } else {
                                    list.add(localImageFile.getAbsolutePath());                    
                                }
                            } else {
                                list.add(localImageFile.getAbsolutePath());
                            }
                        }                        
                    }
                }
            };
            tt.start();
            try {
                tt.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return list;
        }
    }
        
    /**
     * Builds the MD5 of the path, then "_", the current milliseconds and the extension:
     * "/sdcard/a.jpg" gives "<md5>_<millis>.jpg". The timestamp gives repeated runs distinct
     * files, and a failed MD5 leaves the name starting with "_". The path must contain a dot,
     * because otherwise lastIndexOf returns -1 and substring throws.
     */
    private static String getEncodeName(String path) {
        String name = "";
        try {
            name += Md5Utils.md5(path);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        name += "_" + System.currentTimeMillis();
        name += path.substring(path.lastIndexOf("."), path.length());
        return name;
    }
    
    /**
     * Waits for any running scan to finish. imageFloders is not cleared, so getImageFloders still
     * returns the last scan's folders.
     */
    public synchronized void release() {
        tempDirPaths.clear();
        imageList.clear();
        mostImageDir = null;
        mostImageDirPath = null;
        selectListPaths.clear();
    }
    
    
	/**
	 * onStart precedes the first scan only; onComplate follows each scan that finishes the cursor.
	 */
	public interface InitLocalImageCallBack {
	    public void onStart();
        public void onComplate();
	}
}
