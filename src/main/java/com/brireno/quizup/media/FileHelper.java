/*
 * Static helpers for shared external storage. One resolves a public folder to its absolute path;
 * the other leaves directory creation to the FilePathUtils singleton.
 */
package com.brireno.quizup.media;

import android.os.Environment;

import com.brireno.quizup.utils.FilePathUtils;

/**
 * Paths under the shared external storage folders.
 */
public final class FileHelper {

	/** The public folder of the given type, e.g. "Pictures/". */
	public static String getPublicPath(String type) {
		return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
	}

	public static void createDir(String path) {
		FilePathUtils.getInstance().createMkdirs(path);
	}
}
