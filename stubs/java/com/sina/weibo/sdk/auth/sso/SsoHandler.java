/** Stand-in for the Sina Weibo SDK client sign-in: no Weibo app here, so it is cancelled. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    /**
     * Cancels before returning, not after the Weibo app answers.
     */
    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** Nothing is ever pending, so an activity result has nothing to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
