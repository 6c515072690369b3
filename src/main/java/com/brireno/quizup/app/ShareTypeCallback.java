/*
 * Handles the server reply to the share-type report sent by ShareHelper.reportShareType, logging
 * success through ShareHelper's shared logger.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;

/**
 * 上报分享类型请求的回调实现
 */

final class ShareTypeCallback extends SimpleRequestCallback {

    ShareTypeCallback(Context context) {
        super(context);
    }

    @Override
    public final void onResponseSucceed(Object result) {
        ShareHelper.log.debug("requestShareType succeed ");
    }
}
