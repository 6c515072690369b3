/*
 * Forwards connectivity and dip conversion to DeviceUtils; dipToPx and dpToPx are the same
 * conversion under two names. Only the MAC lookup is code of its own.
 */
package com.brireno.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network helpers; the network check and the dip conversions are those of {@link DeviceUtils}.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return DeviceUtils.isNetworkConnected(context);
	}

	/**
	 * MAC address of the Wi-Fi interface as the system reports it; null without Wi-Fi service.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
		// Null when there is no Wi-Fi service or no connection info; otherwise it returns whatever
		// string the system reports.
		return info != null ? info.getMacAddress() : null;
	}

	public static int dipToPx(Context context, float dip) {
		return DeviceUtils.dip2px(context, dip);
	}

	public static int dpToPx(Context context, float dp) {
		return DeviceUtils.dip2px(context, dp);
	}
}
