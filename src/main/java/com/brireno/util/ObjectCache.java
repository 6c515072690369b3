/*
 * Stores Java-serialized objects as files in the app cache directory, one file per key named key
 * plus ".ml". put writes the object over any earlier file for that key and get reads it back, both
 * resolving the path through getCacheFile. Failures are logged, not thrown: get then returns null
 * and put returns normally.
 */
package com.brireno.util;

import android.content.Context;
import android.text.TextUtils;

import com.brireno.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectCache {

	/**
	 * Created without file output, so errors go to logcat only.
	 */
	public static final Logger LOGGER = Logger.getLogger(ObjectCache.class);

	public static Object get(Context context, String key) {
		File f = getCacheFile(context, key);
		// A missing file means no entry; a present but unreadable or incompatible file also ends
		// as null through readObjectFromFile.
		if (f.exists()) {
			return readObjectFromFile(f.getAbsolutePath());
		}

		return null;
	}

	private static Object readObjectFromFile(String path) {
		FileInputStream fs = null;
		ObjectInputStream in = null;
		Object obj = null;
		try {
			File file = new File(path);
			if (file.exists()) {
				fs = new FileInputStream(file);
				in = new ObjectInputStream(new BufferedInputStream(fs));
				obj = in.readObject();
			}
		} catch (Exception e) {
			LOGGER.error(e);
		} finally {
			closeQuietly(fs);
			closeQuietly(in);
		}

		return obj;
	}

	public static void put(Context context, String key, Object value) {
		if (TextUtils.isEmpty(key)) {
			// Empty keys and null values throw before any disk access.
			throw new NullPointerException("key can't be empty!");
		}

		if (value == null) {
			throw new NullPointerException("value can't be empty!");
		}

		File f = getCacheFile(context, key);
		String filePath = f.getAbsolutePath();
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening the stream truncates earlier content, so a write that fails midway leaves a
			// file that get cannot read and answers with null.
			fos = new FileOutputStream(file);
			out = new ObjectOutputStream(new BufferedOutputStream(fos));
			// The value and every object it references must be Serializable, or writeObject throws
			// and the error is only logged.
			out.writeObject(value);
			out.flush();
		} catch (Exception e) {
			LOGGER.error(e);
		} finally {
			closeQuietly(fos);
			closeQuietly(out);
		}
	}

	/**
	 * Closes a stream and logs any error instead of throwing, so the finally blocks always finish.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				LOGGER.error(e);
			}
		}
	}

	private static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				LOGGER.error(e);
			}
		}
	}

	private static File getCacheFile(Context c, String fileName) {
		File cacheDir = c.getCacheDir();
		// Recreated when missing so that createNewFile in put has a parent directory.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		String cacheFileName = fileName + ".ml";
		return new File(cacheDir, cacheFileName);
	}
}
