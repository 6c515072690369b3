package com.brireno.quizup.media;

/**
 * 文件下载过程回调的监听器
 */
public interface DownloadListener {

    /**
     * 文件下载进度的百分比回调，进度取值范围是[0,100]。
     *
     * @param paramInt 当前下载到的百分比进度，取值范围是[0,100],其中100代表此文件已经下载完成。
     */
    void onProgress2(int paramInt);

    /**
     * 下载完成回调，该操作已在子线程中,此时必须存在文件，并且可直接使用。
     * @param filePath 成功下载文件的文件绝对路径。
     */
    void onSuccess2(String filePath);

    /**
     * <p>下载失败回调，该操作已在子线程中。</p>
     *
     * @param paramInt 当前下载失败的原因:<br>1-url格式错误<br>2-下载过程中发生IO错误
     */
    void onFailed(int paramInt);

}
