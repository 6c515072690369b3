/** Stand-in for the Xiaomi push SDK: the command names reported to PushMessageReceiver. */
package com.xiaomi.mipush.sdk;

public final class MiPushClient {

    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";

    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

    private MiPushClient() {
    }
}
