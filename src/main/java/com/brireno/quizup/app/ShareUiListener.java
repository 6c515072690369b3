/*
 * Receives the result of a QQ or Qzone share started by ShareHelper.shareToQQ and reports the
 * share type to the server only when the result signals success; cancel and error are ignored.
 */
package com.brireno.quizup.app;

import android.app.Activity;

import com.brireno.quizup.QuizUpBaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现tencent分享回调的回调类
 * 
 */
final class ShareUiListener implements IUiListener {
    Activity activity;
    int      shareType;

    public ShareUiListener(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public final void onComplete(JSONObject jsonObject) {

        if (null == jsonObject)
            return;

        // A missing or non-integer ret leaves -1, so only an explicit ret of 0 counts; the
        // activity must be a QuizUpBaseActivity for the cast below.
        int ret = -1;
        try {
            ret = jsonObject.getInt("ret");
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
        if (ret == 0) {
            ShareHelper.log.debug("分享成功 shareType:" + shareType);
            ShareHelper.reportShareType((QuizUpBaseActivity) activity, shareType);
        }

    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(UiError uiError) {
    }
}
