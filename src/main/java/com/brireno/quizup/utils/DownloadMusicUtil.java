/*
 * Process-wide singleton that downloads question audio onto a three-thread pool and remembers
 * where each question's file was saved. startDownloadMusic builds the URL from voiceName by
 * encoding each path segment, then runs a DownloadMusicTask. That task runs DownloadHttpUtil
 * synchronously into the music directory; a success callback stores the path in the task.
 * onPostExecute, on the main thread, then records the path under qidStr and notifies the listener,
 * and an empty path means failure. cleanLocalCacheMusicPath clears that map and deletes the
 * directory on the pool.
 */
package com.brireno.quizup.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.QuestionModel;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@SuppressLint("NewApi")
public class DownloadMusicUtil {

	private final Logger LOG = Logger.getLogger(DownloadMusicUtil.class);

	private static DownloadMusicUtil mInstance;

	/**
	 * Maps qidStr to local file path; filled in onPostExecute and emptied by
	 * cleanLocalCacheMusicPath.
	 */
	private Map<String, String> localCacheMusicPaths = new HashMap<String, String>();
	private Object sync;
	/**
	 * Three threads below normal priority, so at most three downloads or cleanup jobs run at once
	 * and they yield to the UI thread.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r);
					t.setPriority(Thread.NORM_PRIORITY - 1);
					return t;
				}
			});

	private DownloadMusicUtil() {
	}

	public static DownloadMusicUtil getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadMusicUtil();
		}

		return mInstance;
	}

	public void cleanLocalCacheMusicPath(Context context,final Handler callback) {
		final ProgressDialog dialog = ProgressDialog.show(context, context.getResources().getString(R.string.setting_clean_cache), context.getResources().getString(R.string.setting_cleaning_cache));
		// The map is cleared at once on the caller's thread, before the files are deleted, so
		// lookups return null from this point.
		if (localCacheMusicPaths.size() > 0) {
			localCacheMusicPaths.clear();
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {

				FilePathUtils.getInstance().deleteFile(
						new File(FilePathUtils.getInstance()
								.getDownloadMusicFilePath()));
				// The handler gets message 0 after the directory is deleted and just before the
				// dialog is dismissed.
				if (callback != null) {
					callback.sendEmptyMessage(0);
				}
				dialog.dismiss();
			}
		});
	}

	public String getMusicPathFromLocalCache(String qidStr) {
		return localCacheMusicPaths.get(qidStr);
	}

	public void startDownloadMusic(List<QuestionModel> models,
			DownloadMusicTaskListener listener) {
		if (models != null && models.size() > 0) {
			for (int i = 0; i < models.size(); i++) {
				startDownloadMusic(models.get(i), listener);
			}
		}
	}

	public void startDownloadMusic(QuestionModel model,
			DownloadMusicTaskListener listener) {
		// A null model or voiceName leaves the path empty, so the task requests the bare base URL.
		String[] splits = new String[0];
		if (model != null && model.voiceName != null) {
			splits = model.voiceName.split("/");
		}

		StringBuffer sb = new StringBuffer();
		// Each segment is encoded on its own so "/" stays a separator, e.g. "songs/My Song.mp3"
		// becomes "songs/My+Song.mp3".
		for (int i = 0; i < splits.length; i++) {
			if (i == 0) {
				sb.append(URLEncoder.encode(splits[i]));
			} else {
				sb.append("/" + URLEncoder.encode(splits[i]));
			}
		}

		String url = "http://assets.example/" + sb.toString();

		DownloadMusicTask task = new DownloadMusicTask(model, listener);
		// executeOnExecutor exists from API 11; older versions use AsyncTask's default executor
		// instead of the shared pool.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(mExecutor, url);
		} else {
			task.execute(url);
		}
	}

	public interface DownloadMusicTaskListener {

		void onProgress(QuestionModel model, int progress);

		void onSuccess(QuestionModel model, String savePath);

		void onFial(QuestionModel model);
	}

	/**
	 * One task per download, relaying DownloadHttpUtil's background-thread callbacks to the
	 * listener on the main thread.
	 */
	class DownloadMusicTask extends AsyncTask<String, Integer, String>
			implements DownloadHttpUtil.DownloadListener {
		private QuestionModel model = null;
		/**
		 * Stays empty unless DownloadHttpUtil reports success, so an empty result means the
		 * download failed.
		 */
		private String filePath = "";
		DownloadMusicTaskListener listener;

		public DownloadMusicTask(QuestionModel model,
				DownloadMusicTaskListener listener) {
			this.model = model;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			LOG.i("-----> doInBackground() 已经开始异步下载音乐线程  <-------- url:" + url);
			DownloadHttpUtil download = new DownloadHttpUtil(url, this);
			// doDownload blocks until done, so onSuccess has set filePath before the return below.
			download.doDownload(FilePathUtils.getInstance()
					.getDownloadMusicFilePath());
			return filePath;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (listener != null) {
				listener.onProgress(model, values[0]);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			LOG.i("-----> onPostExecute() 执行完成,异步下载音乐线程  <-------- filePath:"
					+ result);
			// onDownloadFail only logs, so this empty-path check is where a failure reaches the
			// listener.
			if (result.trim().equals("")) {
				if (listener != null) {
					listener.onFial(model);
				}
			} else {
				localCacheMusicPaths.put(model.qidStr, result);
				if (listener != null) {
					listener.onSuccess(model, result);
				}
			}
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
		}

		@Override
		public void onProgress(int param) {
			LOG.i("callback  onProgress()  param:" + param);
			// publishProgress hands the value to onProgressUpdate on the main thread.
			publishProgress(param);
		}

		@Override
		public void onDownloadFail(int param) {
			LOG.i("callback  onDownloadFail()  param:" + param);
			switch (param) {
			case DownloadHttpUtil.DOWNLOAD_ERROR_URL_INIT_FAIL:
				LOG.e("------> 异步下载音乐失败, url初始化失败 <-------");
				break;
			case DownloadHttpUtil.DOWNLOAD_DOWNLOAD_FAIL:
				LOG.e("------> 异步下载音乐失败 <-------");
				break;
			}
		}

		@Override
		public void onSuccess(String filePath) {
			LOG.i("callback  onSuccess() param:" + filePath);
			this.filePath = filePath;
		}

	}

	/**
	 * Runs any Runnable on the same pool, sharing its three threads with downloads.
	 */
	public void startDownloadMusic(Runnable runn) {
		mExecutor.execute(runn);
	}
}
