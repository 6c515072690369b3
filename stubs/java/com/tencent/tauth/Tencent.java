/** Stand-in for the QQ Connect SDK: a local sign-in with a per-process id, shares reported done, no open API. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");

    private static final String ACCESS_TOKEN = UUID.randomUUID().toString().replace("-", "");

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Completes at once with the openid and access_token made for this process. */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", OPEN_ID);
            json.put("access_token", ACCESS_TOKEN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json);
        return 0;
    }

    /** Reports the share done at once (ret 0), as QQ does after the user sends it; nothing leaves this machine. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(json);
    }

    /** There is no QQ open API server here, so every request reports the network unavailable. */
    public void requestAsync(String graphPath, Bundle params, String httpMethod,
            IRequestListener listener, Object state) {
        listener.onNetworkUnavailableException(
                new NetworkUnavailableException("QQ open API not available"), state);
    }
}
