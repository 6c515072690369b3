/*
 * Process-wide singleton that hands out paths for recorded audio and for the downloaded music
 * cache. A per-recording suffix made of the user's uid and a timestamp is created lazily on the
 * first path request and reused until resetFileSuffix. Between resets, getFilePath and
 * getCachedFilePath therefore refer to the same recording. Every directory it prepares gets a
 * .nomedia marker.
 */
package com.brireno.quizup.media;

import android.content.Context;
import android.os.Environment;

import com.brireno.quizup.app.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制的音频文件临时缓存管理类
 */
public final class MusicFileCache {

  private static MusicFileCache instance;
  private String fileSuffix = "";
  private String filesDirPath = "";
  private String externalDirPath = "";
  /**
   * Evaluated once, when the singleton is built, from the external storage root.
   */
  private String musicCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
    + "/dada/cache/music";

  private MusicFileCache() {
  }

  public static MusicFileCache getInstance() {
    if (instance == null) {
      instance = new MusicFileCache();
    }
    return instance;
  }

  private boolean copyFile(Context paramContext, String paramString1,
                           String paramString2) {
    boolean flag = true;
    File localFile1 = new File(paramString1);
    File localFile2 = new File(paramString2);
    if (localFile1.exists()) {
      try {
        // The stream actually read is the app-private file named by the suffix without its leading
        // slash, which sits in the same files directory as paramString1. paramString1 itself is
        // only checked for existence.
        FileInputStream localFileInputStream = paramContext.openFileInput(fileSuffix.substring(1));
        FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
        byte[] arrayOfByte = new byte[4096];
        while (true) {
          int j = localFileInputStream.read(arrayOfByte);
          if (j == -1) {
            break;
          }
          localFileOutputStream.write(arrayOfByte, 0, j);
        }
        localFileInputStream.close();
        localFileOutputStream.close();
      } catch (FileNotFoundException localFileNotFoundException) {
        localFileNotFoundException.printStackTrace();
        // Any open, read or write failure returns false, which makes getCachedFilePath fall back
        // to the internal path.
        flag = false;
      } catch (IOException localIOException) {
        localIOException.printStackTrace();
        flag = false;
      }
    } else {
      flag = false;
    }
    return flag;
  }

  public static boolean fileExists(String paramString) {
    boolean flag = false;
    if (new File(paramString).exists()) {
      flag = true;
    }
    return flag;
  }

  /**
   * Creates the directory tree if it is missing, and in both branches makes sure an empty .nomedia
   * file exists. Failures of mkdirs or createNewFile are only logged or ignored.
   */
  private static void ensureDir(String paramString) {
    File localFile = new File(paramString);

    if (!localFile.exists()) {
      File androidNoMediaFile = new File(paramString + "/" + ".nomedia");
      localFile.mkdirs();
      try {
        if (!androidNoMediaFile.exists()) {
          androidNoMediaFile.createNewFile();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      File androidNoMediaFile = new File(paramString + "/" + ".nomedia");
      try {
        if (!androidNoMediaFile.exists()) {
          androidNoMediaFile.createNewFile();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private String initPaths(Context paramContext) {
    filesDirPath = paramContext.getFilesDir().getAbsolutePath();
    // getExternalFilesDir returns null when external storage is unavailable, and the
    // getAbsolutePath call would then throw.
    externalDirPath = paramContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "";

    ensureDir(filesDirPath);
    ensureDir(externalDirPath);
    // Produces a suffix like "/<uid>_<millis>" with no extension. The millisecond stamp gives each
    // reset a new recording name.
    fileSuffix = "/" + UserSession.getMyUser(paramContext).uidStr + "_" + System.currentTimeMillis()+"";
    return filesDirPath + fileSuffix;
  }

  public final String getFilePath(Context paramContext) {
    // The first call after construction or reset creates the suffix; later calls return the same
    // path.
    if (fileSuffix.equals("")) {
      return initPaths(paramContext);
    }
    return filesDirPath + fileSuffix;
  }

  /**
   * Files are deleted, and empty directories are deleted. A non-empty directory only has its
   * children processed, so the directory itself survives this call even when everything inside it
   * gets removed.
   */
  public final void deleteRecursive(File paramFile) {
    if (paramFile.isFile()) {
      paramFile.delete();
    } else if (paramFile.isDirectory()) {
      File[] arrayOfFile = paramFile.listFiles();
      if ((arrayOfFile == null) || (arrayOfFile.length == 0)) {
        paramFile.delete();
      } else {
        for (int i = 0; i < arrayOfFile.length; i++) {
          deleteRecursive(arrayOfFile[i]);
        }
      }
    }
  }

  /**
   * ensureDir runs on every call, so a deleted cache directory and its .nomedia marker are
   * recreated before the path is returned.
   */
  public final String getMusicCacheDir() {
    ensureDir(musicCacheDir);
    return musicCacheDir;
  }

  public final String getCachedFilePath(Context paramContext) {
    if (fileSuffix.equals("")) {
      initPaths(paramContext);
    }
    // Copies the internal recording to the external music directory under the same suffix and
    // returns the external path. If the copy fails, the internal path is returned instead.
    if (!copyFile(paramContext, filesDirPath + fileSuffix, externalDirPath
        + fileSuffix)) {
      return filesDirPath + fileSuffix;
    }
    return externalDirPath + fileSuffix;
  }

  public final void resetFileSuffix() {
    fileSuffix = "";
  }

  public final void clearCache() {
    // Removes everything under the app's private files directory that initPaths recorded, not only
    // recordings.
    deleteRecursive(new File(filesDirPath));
  }
}
