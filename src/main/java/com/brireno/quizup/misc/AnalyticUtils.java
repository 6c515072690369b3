/*
 * Reports device identity and environment to the backend's device-info endpoint, and may prompt
 * the user to install another app. putBuildInParams adds device, network, OS, app version and
 * channel fields to the request. It returns the "manufacturer:model" string, which is also sent as
 * deviceName. On success the handler parses the reply data and shows a download dialog when
 * showFlag is 1 and the named package is absent. A failure is only logged.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.JuyouquDownloadDialog;
import com.brireno.util.AppConfigs;
import com.brireno.util.DeviceUtils;
import com.brireno.util.SystemConfigs;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONObject;

public class AnalyticUtils {

	
	
	private static final Logger LOG = Logger.getLogger(AnalyticUtils.class);
    
	public static void requestReportDeviceInfo(final Context ctx){
		
		FinalRequest<com.brireno.net.Request, Void> request = new FinalRequest<com.brireno.net.Request, Void>(ctx, new ServerInfo("backend.example", 80));
		UserInfo myInfo = BasicDataManager.getMineUserInfo(ctx);
		com.brireno.net.Request req = new com.brireno.net.Request("/dada/deviceInfo");
		// The access token is added only when a current user exists; otherwise the request carries
		// no token.
		if(myInfo!=null){
			req.addBizParam("accessToken", myInfo.accessToken);
		}
		String deviceName = putBuildInParams(ctx, req);
		LOG.d("requestReportDeviceInfo: "+deviceName);
		request.doRequest(req, Void.class, new SimpleRequestCallback<Void>(ctx){

			@Override
			public void onResponseSucceed(Response<Void> result) {
				LOG.i("Request DEVICE_INFO: " + result.message);
				if(!StringUtils.isEmpty(result.dataJson)){
					try {
						JSONObject json = new JSONObject(result.dataJson);
						// optInt gives 0 when showFlag is missing, so only an explicit 1 goes
						// further.
						int juyouqu = json.optInt("showFlag");
						String packageName = json.optString("packageName");
						if(juyouqu == 1) {
							PackageInfo packageInfo = null;
							try {
								// A missing package throws NameNotFoundException and leaves
								// packageInfo null, which leads to the dialog.
								packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
							} catch (PackageManager.NameNotFoundException e) {
								// package not installed
							}
							if(packageInfo == null){
								JuyouquDownloadDialog dialog = new JuyouquDownloadDialog(ctx, json.optString("title"), json.optString("des"),
										json.optString("btnTitle"), json.optString("url"));
								dialog.show();
							}
						}
					} catch (Exception e) {
						// Malformed JSON or a failure while building or showing the dialog is
						// printed and otherwise dropped.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onResponseFailure(Response<Void> result) {
				LOG.e("Request DEVICE_INFO Failed: " + result.message);
			}
			
		});
	}
    
    public static String putBuildInParams(Context ctx, com.brireno.net.Request req){
        req.addBizParam("device", DeviceUtils.getDeviceId(ctx));
        req.addBizParam("network", DeviceUtils.getNetworkInfo(ctx));
        req.addBizParam("platform", "android");
        req.addBizParam("systemVersion", SystemConfigs.osVersion);
        req.addBizParam("appVersion", AppConfigs.appVersion);
        req.addBizParam("channel", QuizUpApplication.channelId);
        String deviceName = SystemConfigs.deviceManufacturer + ":" + SystemConfigs.deviceModel;
		req.addBizParam("deviceName", deviceName);
		return deviceName;
    }
	
}
