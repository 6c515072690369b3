/** Stand-in for the QQ Connect SDK (sign-in and share are not rebuilt): the user cancels each sign-in and share; no open API. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Answers as QQ does when the user backs out of the sign-in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Answers before returning, not once the SDK's screen closes.
        listener.onCancel();
        return 0;
    }

    /** Answers as QQ does when the user backs out of the share: nothing is sent. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /** There is no QQ open API server here, so every request reports the network unavailable. */
    public void requestAsync(String graphPath, Bundle params, String httpMethod,
            IRequestListener listener, Object state) {
        // Answers on the calling thread, not a worker.
        listener.onNetworkUnavailableException(
                new NetworkUnavailableException("QQ open API not available"), state);
    }
}
