/*
 * Finishes token binding: when the update request succeeds, it calls PushManager.savePushBinded
 * with the stored context and logs through PushManager's logger.
 */
package com.brireno.quizup.push;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;

final class TokenUpdateCallback extends SimpleRequestCallback {
    private final Context context;

    TokenUpdateCallback(Context context, Context context2) {
        super(context);
        this.context = context2;
    }

    @Override
    public void onResponseSucceed(Object responseData) {
        PushManager.savePushBinded(context);
        PushManager.logger.debug("updatePushToken success, and savePushBinded.");
    }

}
