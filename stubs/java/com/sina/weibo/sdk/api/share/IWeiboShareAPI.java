/** Stand-in for the Sina Weibo SDK: the share entry point. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {

    int getWeiboAppSupportAPI();

    boolean isWeiboAppInstalled();

    boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
