package com.brireno.quizup.media;

import com.brireno.quizup.data.QuestionModel;

/**
 * 音频下载回调
 */
public interface VoiceDownloadCallback {
	
	/**
	 * 下载成功后回调，该方法已处于UI线程中。
	 * @param question  回调的题目信息
	 * @param path 语音文件存储的绝对路径。
	 */
  void onSuccess(QuestionModel question, String path);

  /**
   * 下载失败后回调。
   * @param question   回调的题目信息
   */
   void onFial(QuestionModel question);

   /**
    * 下载过程中进度回调，该方法已处于UI线程中。
    * @param question  回调的题目信息。
    * @param param 当前下载进度百分比，即0-100。该值一般用于进度条等结合。
    */
   void onProgress(QuestionModel question, int param);
}
