/*
 * Receives WeChat's callbacks through the SDK's handleIntent, which calls onReq or onResp on this
 * activity; the activity finishes once each callback is handled. Share responses use the static
 * sShareType, which a caller sets before launching the share; it is cleared after every response
 * that does not start a sign-in. A successful sign-in runs SignInTask, which makes two blocking
 * HTTPS calls through getJson on a background thread and fills the static ThirdParty.WeChat
 * fields. Back on the main thread, the task starts the screen that asked.
 */
package com.brireno.quizup.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.misc.ThirdParty;
import com.brireno.ui.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * WeChat answers here after a share or a sign-in. A successful share is reported to the server
 * with the share type set before it was sent. A sign-in turns the returned code into the user's
 * openid and profile (kept in ThirdParty.WeChat) and hands the openid as "weixin_openid" back to
 * the screen that asked, named in the request state.
 */
public class WXEntryActivity extends QuizUpBaseActivity<Void> implements IWXAPIEventHandler {

    private static final Logger LOG = Logger.getLogger(WXEntryActivity.class);
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String API = "https://api.weixin.qq.com/sns/";

    /**
     * Static because the share is started from another screen and WeChat's callback creates this
     * activity fresh. The value lasts only as long as the process.
     */
    private static int sShareType;

    private IWXAPI mApi;

    /** The share type of the next WeChat share; 0 or less reports nothing. */
    public static void setShareType(int shareType) {
        sShareType = shareType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID);
        // handleIntent returns false for an intent the SDK does not recognise, and the activity
        // then closes at once. Otherwise it stays open until onReq or onResp finishes it.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when WeChat calls back into an instance that is already
        // running.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LOG.d("onResp errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Only a successful sign-in returns early, skipping the reset and finish below;
            // SignInTask finishes the activity later.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                new SignInTask(auth.state).execute(auth.code);
                return;
            }
            ToastUtils.showToast(this, R.string.login_failed);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Any response that is not a sign-in counts as a share. Cancelled or failed shares
            // report nothing but still reset the type below.
            ShareManager.requestShareType(this, sShareType);
        }
        // Resetting the type means a later share launched without setShareType does not reuse a
        // stale one.
        sShareType = 0;
        finish();
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {
    }

    /** Code to openid and profile through WeChat's web API; the result is the openid or null. */
    private class SignInTask extends AsyncTask<String, Void, String> {

        private final String mState;

        SignInTask(String state) {
            mState = state;
        }

        @Override
        protected String doInBackground(String... codes) {
            try {
                // Trades the one-time code for an access token. A response without an openid
                // counts as failure and is logged in full.
                JSONObject token = getJson(API + "oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                        + "&code=" + URLEncoder.encode(codes[0], "UTF-8") + "&grant_type=authorization_code");
                String openId = token.optString("openid");
                if (TextUtils.isEmpty(openId)) {
                    LOG.e("access_token: " + token);
                    return null;
                }
                JSONObject user = getJson(API + "userinfo?access_token="
                        + URLEncoder.encode(token.optString("access_token"), "UTF-8") + "&openid=" + openId);
                // unionid prefers the profile's value and falls back to the token response.
                // Missing fields become empty strings, and sex becomes 0. All of these are set
                // before the requesting screen starts.
                ThirdParty.WeChat.unionid = user.optString("unionid", token.optString("unionid"));
                ThirdParty.WeChat.nickname = user.optString("nickname");
                ThirdParty.WeChat.headimg = user.optString("headimgurl");
                ThirdParty.WeChat.sex = user.optInt("sex");
                return openId;
            } catch (Exception e) {
                LOG.e("WeChat sign-in failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String openId) {
            if (TextUtils.isEmpty(openId)) {
                ToastUtils.showToast(WXEntryActivity.this, R.string.login_failed);
            } else {
                // Class.forName needs a fully qualified class name, so the screen that asked must
                // put its full name in the request state.
                try {
                    // CLEAR_TOP makes the waiting screen start again and read the openid in onCreate.
                    Intent intent = new Intent(WXEntryActivity.this, Class.forName(mState));
                    intent.putExtra("weixin_openid", openId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // An unknown state drops the openid without any toast; only this log entry
                    // records it.
                    LOG.e("unknown sign-in screen " + mState);
                }
            }
            // Runs for every outcome and closes the activity that onResp left open.
            finish();
        }
    }

    private static JSONObject getJson(String url) throws Exception {
        // Ten-second connect and read limits stop a stalled server from holding the task
        // indefinitely. An HTTP error status makes getInputStream throw, and SignInTask catches
        // that.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8 only after reading, so multi-byte characters
            // split across 4 KB reads stay intact.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // The connection is released even when reading or parsing throws.
            conn.disconnect();
        }
    }
}
