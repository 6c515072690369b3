/*
 * Stores and reads one boolean in a private SharedPreferences file. The setter writes it, and
 * isWifiDownload reads it back, returning false when it has never been set.
 */
package com.brireno.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载设置
 */
public class DownloadSetting {
	private static final String DOWNLOAD_SETTING= "download_setting";
	private static final String  spName = "download_sp";
	
	/**
	 * 是否只在Wifi下进行下载
	 * @param context
	 */
	public static boolean isWifiDownload(Context context) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(DOWNLOAD_SETTING, false);
    }
	
	/**
	 * 设置下载的方式
	 * @param context
	 * @param isWifiDownload
	 */
	public static void setWifiDownload(Context context, boolean isWifiDownload){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(DOWNLOAD_SETTING, isWifiDownload);
        // commit writes synchronously, so a read right after this call sees the new value.
        editor.commit();
	}
}
