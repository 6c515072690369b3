/*
 * Resolves the download notification layout's resource id by name through the context's Res
 * instance.
 */
package com.umeng.common.notification;

import android.content.Context;

import com.umeng.common.Res;

public class DownloadNotificationHelper {
	public static int getLayoutId(Context context){
		return Res.getInstance(context).layout("umeng_common_download_notification");
	}
}
