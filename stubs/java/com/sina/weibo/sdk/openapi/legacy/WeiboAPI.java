/** Stand-in for the Sina Weibo SDK open API: no Weibo server here, so every call fails with an IOException. */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

public abstract class WeiboAPI {

    WeiboAPI(Oauth2AccessToken accessToken) {
    }

    void request(RequestListener listener) {
        // Fails on the calling thread, not a worker.
        listener.onIOException(new IOException("Weibo open API not available"));
    }
}
