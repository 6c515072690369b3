/*
 * AsyncTask that downloads one question's voice file in the background and reports back on the UI
 * thread. It passes itself to AudioDownloader as the DownloadListener, forwarding percent progress
 * through publishProgress and keeping the final path from onSuccess2. doInBackground returns that
 * path. onPostExecute treats an empty path as failure; otherwise it records the path in
 * VoiceManager.cachedPaths under the question id and notifies the callback.
 */
package com.brireno.quizup.media;

import android.os.AsyncTask;

import com.brireno.quizup.data.QuestionModel;

final class VoiceDownloadTask extends AsyncTask<String, Integer, String> implements DownloadListener {
	final VoiceManager voiceManager;
	private QuestionModel mQuestion = null;
	VoiceDownloadCallback callback;
	/**
	 * Stays empty unless onSuccess2 runs, and that emptiness is how a failure reaches
	 * onPostExecute.
	 */
	private String filePath = "";

	public VoiceDownloadTask(VoiceManager paramVoiceManager,
			QuestionModel question, VoiceDownloadCallback paramCallback) {
		voiceManager = paramVoiceManager;
		mQuestion = question;
		callback = paramCallback;
	}

	public final void onProgress2(int paramInt) {
		voiceManager.logger.info("callback  onProgress()  param:" + paramInt);
		// Called on the worker thread from AudioDownloader's read loop; publishProgress hands the
		// value to onProgressUpdate on the UI thread.
		publishProgress(new Integer[] { paramInt });
	}

	public final void onSuccess2(String paramString) {
		voiceManager.logger.info("callback  onSuccess() param:" + paramString);
		filePath = paramString;
	}

	public final void onFailed(int paramInt) {
		voiceManager.logger.info("callback  onDownloadFail()  param:" + paramInt);
		// Only logs; the callback learns of the failure because filePath stays empty.
		switch (paramInt) {
		case 1: // url格式错误
			voiceManager.logger.error("");
			break;
		case 2: // 下载过程中发生IO错误
			voiceManager.logger.error("------> 异步下载音乐失败 <-------");
			break;
		default:
			break;

		}
	}

	protected final String doInBackground(String... paramVarArgs) {
		String url = paramVarArgs[0];
		voiceManager.logger.info("-----> doInBackground() 已经开始异步下载音乐线程  <-------- url:" + url);
		AudioDownloader audioDownloader = new AudioDownloader(url, this);
		audioDownloader.download(MusicFileCache.getInstance().getMusicCacheDir());
		// download() runs synchronously on this thread, so filePath is already set or still empty
		// when it is returned.
		return filePath;
	}

	protected final void onCancelled(String paramString) {
		super.onCancelled(paramString);
	}

	protected final void onPostExecute(String paramString) {
		super.onPostExecute(paramString);
    voiceManager.logger.info("-----> onPostExecute() 执行完成,异步下载音乐线程  <-------- filePath:" + paramString);
    if (paramString.trim().equals("")) {
      if (callback != null){
        callback.onFial(mQuestion);
      }
    } else {
    	// Keyed by question id so that VoiceManager.getFilePath can later find the downloaded
    	// file.
    	voiceManager.cachedPaths.put(mQuestion.qidStr, paramString);
      if (callback != null){
        callback.onSuccess(mQuestion, paramString);
      }
    }
  }

	protected final void onProgressUpdate(Integer... paramVarArgs) {
		super.onProgressUpdate(paramVarArgs);
	    if (callback != null){
	        callback.onProgress(mQuestion, paramVarArgs[0].intValue());
	      }
	}

}
