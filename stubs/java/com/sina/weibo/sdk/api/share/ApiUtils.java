/** Stand-in for the Sina Weibo SDK: whether a Weibo app API level supports sharing. */
package com.sina.weibo.sdk.api.share;

public final class ApiUtils {

    private static final int BUILD_INT = 10350;

    private ApiUtils() {
    }

    public static boolean isWeiboAppSupportAPI(int supportApi) {
        return supportApi >= BUILD_INT;
    }
}
