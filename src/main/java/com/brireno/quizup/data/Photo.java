/*
 * A serializable description of one picture: its address, size and names. bitmap is transient, so
 * it is dropped on serialization and comes back null.
 */
package com.brireno.quizup.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Photo implements Serializable{
	public String url;
	public int width;
	public int height;
	public String name;
	public String bigName;
	public String smallPic;
	public boolean showBig = false;
	/**图片是否保存在磁盘中，true保存在磁盘中，false保存在内存中**/
	public boolean photoLocal = false;
	/**发消息图片**/
	public transient Bitmap bitmap;
	
}
