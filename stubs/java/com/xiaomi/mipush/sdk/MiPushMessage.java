/** Stand-in for the Xiaomi push SDK: a pushed message. */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
