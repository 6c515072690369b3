/*
 * Receives the outcome of the send-code request from RegisterFragment2; failures go to the base
 * handling and success only logs, because the countdown started when the request was sent.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

final class SendCodeCallback extends SimpleRequestCallback {

    final RegisterFragment2 outer;

    SendCodeCallback(RegisterFragment2 outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public final void onResponseFailure(Response response) {
        super.onResponseFailure(response);

    }

    @Override
    public final void onResponseSucceed(Object data) {
        outer.logger.debug("MOBILE ok   code was sended  count down");
    }
}
