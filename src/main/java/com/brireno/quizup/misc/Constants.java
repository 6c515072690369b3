/*
 * Loads the native "key" library at class initialization and caches the string that getKey
 * returns; getDecodeKey asks again only when the cache is empty.
 */
package com.brireno.quizup.misc;

import android.text.TextUtils;

public class Constants {
	private static String key = "";

	static {
		System.loadLibrary("key");
		key = new String(getKey());
	}

	private static final native String getKey();

	public static String getDecodeKey() {
		if (TextUtils.isEmpty(key)) {
			key = getKey();
		}
		return key;
	}

}
