/*
 * Collects device facts as business parameters on a Request and reports them to the server:
 * identifier, network kind, platform, OS and app versions, channel, and a maker:model name.
 * reportDeviceInfo builds the request and lets addDeviceParams fill it through getDeviceId and
 * getNetwork. It then hands the request to a FinalRequest whose DeviceInfoCallback only logs the
 * outcome, through the logger shared with this class.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.ServerInfo;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.util.AppConfigs;
import com.brireno.util.NetworkUtils;
import com.brireno.util.SystemConfigs;

public class DeviceInfo {
	static final Logger logger = Logger.getLogger(DeviceInfo.class);

	/**
	 * Adds all device parameters to req and returns the device name it sent, joined as
	 * manufacturer:model, so maker X and model Y give "X:Y"; reportDeviceInfo only logs the
	 * returned name.
	 */
	public static String addDeviceParams(Context ctx, Request req) {
		StringBuilder deviceNameBuilder = new StringBuilder();

		req.addBizParam("device", getDeviceId(ctx));
		req.addBizParam("network", getNetwork(ctx));
		req.addBizParam("platform", "android");
		req.addBizParam("systemVersion", SystemConfigs.osVersion);
		req.addBizParam("appVersion", AppConfigs.appVersion);
		req.addBizParam("channel", QuizUpApplication.channelId);

		deviceNameBuilder.append(SystemConfigs.deviceManufacturer).append(":")
				.append(SystemConfigs.deviceModel);
		String deviceName = deviceNameBuilder.toString();
		req.addBizParam("deviceName", deviceName);

		return deviceName;
	}

	/** The telephony device id, or the Wi-Fi MAC address where there is none. */
	public static String getDeviceId(Context ctx) {
		// Starts empty, so a null context or an absent telephony service falls through to the
		// MAC-address fallback below.
		String deviceId = "";
		TelephonyManager tm;

		if (ctx != null
				&& (tm = (TelephonyManager) ctx
						.getSystemService(Context.TELEPHONY_SERVICE)) != null) {
			deviceId = tm.getDeviceId();
		}

		// The check covers both a null and an empty id from the telephony manager.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = NetworkUtils.getMacAddress(ctx);
		}
		return deviceId;
	}

	/** "WIFI", or the mobile generation "2G", "3G" or "4G" of the telephony network. */
	public static String getNetwork(Context ctx) {
		String network;
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetwork = mConnectivity.getActiveNetworkInfo();

		// An active network of type 1 is reported as WIFI; any other active network, or no active
		// network at all, is classified by the telephony network type below.
		if (mNetwork != null && mNetwork.getType() == 1) {
			network = "WIFI";
		} else {
			TelephonyManager mTelephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);

			int netType = mTelephonyManager.getNetworkType();
			// Only four types map to 3G and three map to 2G; every other value, including unknown
			// ones, falls to the default and is reported as 4G.
			switch (netType) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				network = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				network = "2G";
				break;
			// 4G
			default:
				network = "4G";
			}
		}
		return network;
	}

	/**
	 * The access token is added only when a user is signed in, so reports without a user still go
	 * out; the result reaches DeviceInfoCallback, which only logs it.
	 */
	public static void reportDeviceInfo(Context activity) {
		FinalRequest fr = new FinalRequest(activity, new ServerInfo(
				"api.quizserver.example", 80));

		UserInfo user = UserSession.getMyUser(activity);

		Request req = new Request("/dada/deviceInfo");

		if (user != null) {
			req.addBizParam("accessToken", user.accessToken);
		}

		final String deviceName = DeviceInfo.addDeviceParams(activity, req);
		logger.debug("requestReportDeviceInfo: " + deviceName);

		fr.doRequest(req, Void.class, new DeviceInfoCallback(activity));
	}
}
