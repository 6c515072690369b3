/** Stand-in for the Sina Weibo SDK: the parts of one share. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;

    public ImageObject imageObject;

    public BaseMediaObject mediaObject;
}
