/** Stand-in for the Sina Weibo SDK: sharing is not possible in this environment. */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

    public WeiboShareException(String message) {
        super(message);
    }
}
