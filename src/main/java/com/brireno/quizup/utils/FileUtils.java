/*
 * Builds paths under the external storage root and copies a file by streaming it. Failures are
 * printed to the log instead of being thrown.
 */
package com.brireno.quizup.utils;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file operations on the external storage.
 */
public class FileUtils {

	/** The external storage root, ending with a separator. */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/** Copies the file byte for byte; a failure is only printed. */
	public static void copyFile(String fromPath, String toPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(toPath);
			// Copies in 8 KB chunks and writes only the n bytes each read returned, so the last
			// partial chunk is not padded.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed only if it was opened. A missing source throws before the
			// output is created, so no target file appears.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
