/*
 * Handles the QQ simple-user-info reply for the registration screen. It converts the JSON to
 * QQUserInfo with Gson and, when that yields an object, posts a QqUserInfoTask on the owner's
 * handler to fill the form.
 */
package com.brireno.quizup.fragment;

import com.google.gson.Gson;
import com.brireno.quizup.data.QQUserInfo;
import com.brireno.quizup.misc.BaseRequestListener;

import org.json.JSONObject;

final class QqLoginListener extends BaseRequestListener {
    final RegisterFragment owner;

    QqLoginListener(RegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public final void onComplete(JSONObject response, Object state) {
        owner.log.info("-------> qq login register  onComplete()  json:" + response.toString());
        Gson gson = new Gson();
        QQUserInfo info = gson.fromJson(response.toString(), QQUserInfo.class);
        if (info != null) {
            owner.handler.post(new QqUserInfoTask(this, info));
        }
    }
}
