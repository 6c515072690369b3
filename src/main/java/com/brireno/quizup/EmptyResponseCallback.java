/*
 * Callback for a PlayerActivity request whose successful response needs no handling, so
 * onResponseSucceed does nothing.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.SimpleRequestCallback;

final class EmptyResponseCallback extends SimpleRequestCallback {

    final PlayerActivity activity;

    EmptyResponseCallback(PlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponseSucceed(Object data) {
        
    }

}
