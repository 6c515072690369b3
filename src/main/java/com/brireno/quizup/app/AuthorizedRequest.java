/*
 * Request for a path that, at construction, attaches the stored user's access token and analytics
 * built-in parameters.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.net.Request;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.AnalyticUtils;

public class AuthorizedRequest extends Request {

	public AuthorizedRequest(Context ctx, String path) {
		super(path);
		initBuildInParams(ctx);
	}

	public void initBuildInParams(Context ctx) {
		UserInfo userInfo = BasicDataManager.getMineUserInfo(ctx);
		// With no stored user, neither the token nor the analytics parameters are added.
		if (null != userInfo) {
			addBizParam("accessToken", userInfo.accessToken);
			AnalyticUtils.putBuildInParams(ctx, this);
		}
	}
}
