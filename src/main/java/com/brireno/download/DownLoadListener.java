package com.brireno.download;

import com.brireno.download.bean.SQLDownLoadInfo;

/**
 * 下载监听
 */
public interface DownLoadListener {
    /**
     * 下载进度
     * @param infos 下载信息
     * @param isPause 是否暂停
     */
    public void onProgress(SQLDownLoadInfo infos, boolean isPause);

    /**
     * 开始下载
     */
    public void onStart(SQLDownLoadInfo infos);

    /**
     * 下载失败
     */
    public void onError(SQLDownLoadInfo infos);
    
    /**
     * 结束下载
     * @param isAll 是否全部下载完成
     */
    public void onStop(SQLDownLoadInfo infos, boolean isAll);
    
    /**
     * 下载完成成功
     */
    public void onSuccess(SQLDownLoadInfo infos);
}
