/** Stand-in for the Sina Weibo SDK: common fields of shared objects; images are kept as JPEG bytes. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {

    public String identify;

    public String title;

    public String description;

    public String actionUrl;

    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = toJpeg(bitmap);
    }

    static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
