/*
 * Static helpers over the Context's resources and system services. Each lookup that can fail falls
 * back to 0, false or null instead of throwing: a missing resource, service, method or permission.
 * The device id and network type are passed through from DeviceInfo unchanged.
 */
package com.brireno.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brireno.log.Logger;
import com.brireno.quizup.misc.DeviceInfo;

/**
 * Static helpers about the device: screen sizes, system bars, identity and network state. The
 * device id and network type are those that DeviceInfo sends with the requests.
 */
public class DeviceUtils {

	private static Logger LOG = Logger.getLogger(DeviceUtils.class);

	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 33 dip at density 1.5 is 49.5,
		// which gives 50.
		return (int) (dip * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the system status bar from the framework dimension; 0 when the system has none.
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the system has no such dimension.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Whether the system has a Flyme SmartBar at the bottom; only Meizu builds declare
	 * Build.hasSmartBar().
	 */
	public static boolean hasFlameSmartBar() {
		try {
			// Found by reflection; a missing method, a failed call or a null result all end in the
			// catch and count as no bar.
			return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Height of the Flyme SmartBar, read from the system dimension it is drawn with; 0 without one.
	 */
	public static int getSmartBarHeight(Activity activity) {
		if (!hasFlameSmartBar()) {
			return 0;
		}
		int resId = activity.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
		// Falls back to 0 in the same way when the dimension is absent.
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * A translucent status bar, which the full-screen theme draws under, exists from API 19 on.
	 */
	public static boolean isSupportFullTheme() {
		return Build.VERSION.SDK_INT >= 19;
	}

	/** The telephony device id, or the Wi-Fi MAC address where there is none. */
	public static String getDeviceId(Context context) {
		return DeviceInfo.getDeviceId(context);
	}

	/**
	 * The SIM's own number, or null when the system does not give it out.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null ? tm.getLine1Number() : null;
		} catch (SecurityException e) {
			LOG.w("No access to the phone number: " + e.getMessage());
			return null;
		}
	}

	/** "WIFI", or the mobile generation "2G", "3G" or "4G". */
	public static String getNetworkInfo(Context context) {
		return DeviceInfo.getNetwork(context);
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiOk(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Being connected is not enough: the active network must also be Wi-Fi, so mobile data
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no connectivity service or no active network; callers treat both as
		// offline.
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
