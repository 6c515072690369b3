/** Stand-in for the Sina Weibo SDK web sign-in: no sign-in service here, so it is cancelled. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    /**
     * Cancels before returning, unlike the SDK, which answers once its sign-in page closes.
     */
    public void anthorize(WeiboAuthListener listener) {
        listener.onCancel();
    }
}
