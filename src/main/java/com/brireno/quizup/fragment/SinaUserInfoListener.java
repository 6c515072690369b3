/*
 * Receives the Weibo user-info JSON requested by the registration screen, parses it with Gson and
 * posts a SinaUserInfoTask on the owner's handler, which fills the form. Binary results, Weibo
 * errors and IO failures are ignored, so in those cases the form keeps whatever it had, and the
 * submit button stays usable.
 */
package com.brireno.quizup.fragment;

import com.google.gson.Gson;
import com.brireno.quizup.data.SinaUserInfo;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class SinaUserInfoListener implements RequestListener {
    final RegisterFragment owner;

    SinaUserInfoListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public final void onComplete(String response) {
        owner.log.debug("mUserApi.show: " + response);
        Gson gson = new Gson();
        SinaUserInfo info = gson.fromJson(response, SinaUserInfo.class);
        owner.handler.post(new SinaUserInfoTask(this, info));

        owner.log.debug("screen name: " + info.screen_name);
    }

    @Override
    public final void onComplete4binary(ByteArrayOutputStream responseOS) {
    }

    @Override
    public final void onError(WeiboException e) {
    }

    @Override
    public final void onIOException(IOException e) {
    }
}
