package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.net.Request;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.DeviceInfo;

/**
 * TokenRequest encapsulates basic request parameters unique to a user that needs to send authenticated request to the server
 * 
 * 
 */
public final class TokenRequest extends Request {

    /**
     * Creates a request carrying the current user's access token.
     * 
     * @param context Context
     * @param path Request path
     */
    public TokenRequest(Context context, String path) {
        super(path);
        UserInfo user = UserSession.getMyUser(context);
        if (user != null) {
            addBizParam("accessToken", user.accessToken);
            DeviceInfo.addDeviceParams(context, this);
        }
    }
}
