/*
 * Downloads one URL into a given directory with HttpURLConnection and reports progress, success or
 * failure through a listener. The file is named by the MD5 of the URL plus the URL's extension,
 * written to a ".tmp" file and renamed only after the stream ends. A file already at the target
 * path counts as cached: no request is made, and the listener gets progress 100 and then success.
 * Byte counters live in fields, so each instance serves one doDownload call.
 */
package com.brireno.quizup.utils;

import com.brireno.log.Logger;
import com.brireno.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public class DownloadHttpUtil {
	private final Logger LOG = Logger.getLogger(DownloadHttpUtil.class);
	private String httpUrl = "";
	private String fileName = "";
	private String saveFilePath = "";

	private HttpURLConnection conn;
	private InputStream mIS;
	private OutputStream mOS;

	/**
	 * Bytes received so far; never reset, so a second doDownload on the same instance would report
	 * inflated progress.
	 */
	int totalLength = 0;
	int fileSize = 0;

	private DownloadListener mListener;

	public DownloadHttpUtil(String url, DownloadListener listener) {
		this.httpUrl = url;
		try {
			String md5FileName = Md5Utils.md5(httpUrl);
			// Example: a URL ending in "b.mp3" gives the MD5 hex plus ".mp3".
			fileName = md5FileName + url.substring(url.lastIndexOf("."), url.length());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Without MD5 the last path segment of the URL is used as the file name.
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		}
		LOG.i("----> download fileName:" + fileName);
		this.mListener = listener;
	}

	public void doDownload(String sdcardSaveFilePath) {
		this.saveFilePath = sdcardSaveFilePath;
		LOG.i("------>doDownload(sdcardSaveFilePath)  sdcardSaveFilePath:" + saveFilePath);

		// This path, not the temporary one, is what the listener receives on success.
		final String filePath = saveFilePath + "/" + fileName;
		File file = new File(filePath);
		// The download goes to a temporary file that is renamed once complete.
		File tmpFile = new File(filePath + ".tmp");
		// A ".nomedia" file tells Android's media scanner not to index this directory.
		File nomedia = new File(saveFilePath + "/.nomedia");
		try {
			// Only the final file counts as cached; a leftover ".tmp" file is overwritten.
			if (!file.exists()) {
				File f = new File(saveFilePath);
				if (!f.exists()) {
					f.mkdirs();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				tmpFile.createNewFile();
				if (!nomedia.exists()) {
					nomedia.createNewFile();
				}

				URL url = new URL(httpUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();

				mIS = conn.getInputStream();
				fileSize = conn.getContentLength();
				LOG.i("-----> download file size:" + fileSize);
				mOS = new FileOutputStream(tmpFile);
				byte[] buff = new byte[4096];
				int count;
				while ((count = mIS.read(buff)) != -1) {
					mOS.write(buff, 0, count);
					totalLength += count;
					if (mListener != null) {
						// content length may be unknown (-1) or zero
						int progress = fileSize > 0 ? (int) ((long) totalLength * 100 / fileSize) : 0;
						mListener.onProgress(progress);
					}
				}

				mIS.close();
				mOS.flush();
				mOS.close();
				// A failed rename is turned into an IOException so the temporary file is deleted
				// and the listener gets DOWNLOAD_DOWNLOAD_FAIL.
				if (!tmpFile.renameTo(file)) {
					throw new IOException("rename failed: " + tmpFile);
				}
			} else {
				if (mListener != null) {
					mListener.onProgress(100);
				}
			}
			if (mListener != null) {
				mListener.onSuccess(filePath);
			}
		} catch (MalformedURLException e) {
			// This catch must come before the IOException catch because MalformedURLException is
			// its subclass.
			e.printStackTrace();
			try {
				// The partial or empty file is removed.
				tmpFile.delete();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			if (mListener != null) {
				mListener.onDownloadFail(DOWNLOAD_ERROR_URL_INIT_FAIL);
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				tmpFile.delete();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			if (mListener != null) {
				mListener.onDownloadFail(DOWNLOAD_DOWNLOAD_FAIL);
			}
		}
	}

	/**
	 * Error codes passed to DownloadListener.onDownloadFail.
	 */
	public static final int DOWNLOAD_ERROR_URL_INIT_FAIL = 0x0001;
	public static final int DOWNLOAD_DOWNLOAD_FAIL = 0x0002;

	/**
	 * All callbacks run on the thread that calls doDownload.
	 */
	public interface DownloadListener {
		void onProgress(int progress);

		void onSuccess(String filePath);

		void onDownloadFail(int errorCode);
	}
}
