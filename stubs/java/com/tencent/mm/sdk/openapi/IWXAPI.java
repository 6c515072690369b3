/** Stand-in for the WeChat open SDK: no WeChat app on this machine, so nothing is ever sent. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Only WeChat itself sends these intents, and it is not on this machine: nothing is handled. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
