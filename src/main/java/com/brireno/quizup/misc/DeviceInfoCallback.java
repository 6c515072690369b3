/*
 * Logs the outcome of the device-info report through DeviceInfo's logger, a failure as an error
 * and a success as info, and does nothing else.
 */
package com.brireno.quizup.misc;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

final class DeviceInfoCallback extends SimpleRequestCallback {
	DeviceInfoCallback(Context activity) {
		super(activity);
	}

	@Override
	public final void onResponseFailure(Response response) {
		DeviceInfo.logger.error("Request DEVICE_INFO Failed: " + response.message);
	}

	@Override
	public final void onResponseSucceed(Object obj) {
		Response r = (Response) obj;
		DeviceInfo.logger.info("Request DEVICE_INFO: " + r.message);
	}
}
