/** Stand-in for the Sina Weibo SDK: common base of the requests sent to the Weibo app. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
