/*
 * A Parcelable copy of Photo's size, name and flag fields, used to pass pictures between Android
 * components. Instances are built from a Photo, or rebuilt from a Parcel through CREATOR.
 */
package com.brireno.quizup.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * post相关使用
 * post数据结构中相册tag
 * @see Photo
 * 
 */

public class Photo4Parcelable implements Parcelable{
	
	private static final long serialVersionUID = -3295246003742910517L;

	public int width;
	public int height;
	public String name;
	public String bigName;
	public boolean showBig = false;
	/**图片是否保存在磁盘中，true保存在磁盘中，false保存在内存中**/
	public boolean photoLocal = false;
	/**发消息图片**/
	public transient Bitmap bitmap;
	
	public Photo4Parcelable(){
		
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * scrambles the values. photoLocal travels as an int, with 1 meaning true.
	 */
	protected Photo4Parcelable(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		name = in.readString();
		bigName = in.readString();
		photoLocal = (in.readInt() == 1);
	}
	
	/**
	 * Parcelable requires this field. Android calls createFromParcel to rebuild each instance and
	 * newArray to allocate typed arrays.
	 */
	public static final Parcelable.Creator<Photo4Parcelable> CREATOR = new Parcelable.Creator<Photo4Parcelable>() {
		public Photo4Parcelable createFromParcel(Parcel in) {
			return new Photo4Parcelable(in);
		}

		public Photo4Parcelable[] newArray(int size) {
			return new Photo4Parcelable[size];
		}
	};
	

	/**
	 * Copies width, height, name, bigName, showBig and photoLocal from tag; url, smallPic and
	 * bitmap are not taken.
	 */
	public Photo4Parcelable(Photo tag) {
		width = tag.width;
		height = tag.height;
		name = tag.name;
		bigName = tag.bigName;
		bigName = tag.bigName;
		showBig = tag.showBig;
		photoLocal = tag.photoLocal;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(name);
		dest.writeString(bigName);
		dest.writeInt(photoLocal?1:0);
	}

}
