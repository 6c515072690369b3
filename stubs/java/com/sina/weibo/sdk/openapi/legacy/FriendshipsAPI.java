/** Stand-in for the Sina Weibo SDK friendships API (see WeiboAPI). */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

    public FriendshipsAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void bilateral(long uid, int count, int page, RequestListener listener) {
        request(listener);
    }
}
