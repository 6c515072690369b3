/** Stand-in for the WeChat open SDK: an image file to share. */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
