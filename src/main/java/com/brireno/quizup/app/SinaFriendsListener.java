/*
 * Handles the Sina Weibo mutual-friends response. On success it reads the users field and parses
 * it with Gson into SinaUserInfo objects stored in UserSession's static sinaFriends. It then
 * persists the raw JSON per user and passes the array to the optional callback. The failure paths
 * only log, so the callback is never told about errors.
 */
package com.brireno.quizup.app;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brireno.quizup.data.SinaUserInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SinaFriendsListener implements RequestListener {
    private final Context context;
    private final ResultCallback callback;

    SinaFriendsListener(final Context context, final ResultCallback cb) {
        this.context = context;
        this.callback = cb;
    }

    @Override
    public void onComplete(final String response) {
        if (response != null) {
            String sina_friends;
            try {
                JSONObject sinaJson = new JSONObject(response);
                // getString throws JSONException when users is absent, which skips both caching
                // and the callback. An array value comes back as its JSON text, ready for Gson.
                sina_friends = sinaJson.getString("users");
                if (!TextUtils.isEmpty(sina_friends)) {
                    UserSession.sinaFriends = new Gson().fromJson(sina_friends, SinaUserInfo[].class);
                    UserSession.saveSinaFriends(context, sina_friends);
                    if (this.callback != null) {
                        this.callback.onFinish(UserSession.sinaFriends);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete4binary(final ByteArrayOutputStream responseOS) {
        UserSession.logger.error("onComplete4binary ");
    }

    @Override
    public void onError(final WeiboException e) {
        UserSession.logger.error("Failed to retrieve Sina Weibo friends: ", e);
    }

    @Override
    public void onIOException(final IOException e) {
        UserSession.logger.error("Failed to retrieve Sina Weibo friends: ", e);
    }
}
