/*
 * Success handler for a single-user profile fetch. It logs the raw JSON, passes the parsed
 * UserInfo to the caller's callback, then stores it in UserSession.friendCache under the requested
 * uid.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.UserInfo;

final class UserInfoCallback extends SimpleRequestCallback {
    private final ResultCallback callback;
    private final int uid;

    UserInfoCallback(final Context context, final ResultCallback cb, final int iUid) {
        super(context);
        this.callback = cb;
        this.uid = iUid;
    }

    @Override
    public void onResponseSucceed(final Object result) {
        Response response = (Response) result;
        if (this.callback != null) {
            UserSession.logger.info(response.rawJson);
            this.callback.onFinish(response.data);
            // Caching sits inside the callback null check, so a fetch without a callback leaves
            // friendCache unchanged.
            UserSession.friendCache.put(this.uid, (UserInfo) response.data);
        }
    }
}
