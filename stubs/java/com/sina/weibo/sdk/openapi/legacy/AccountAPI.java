/** Stand-in for the Sina Weibo SDK account API (see WeiboAPI). */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class AccountAPI extends WeiboAPI {

    public AccountAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void getUid(RequestListener listener) {
        request(listener);
    }
}
