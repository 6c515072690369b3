/*
 * Sends a POST through a FinalHttp client built on first use and turns the reply into a Response
 * for a FinalRequestListener. doRequest checks connectivity, then passes the Request's URL and
 * params to FinalHttp with mBuiltInCallback. Its onSuccess starts GsonTask, which parses the body
 * off the UI thread through buildResultData and dispatches the result on the UI thread. The
 * isCancelled and isFinished flags feed isRequestRunning. cancelRequest drops the listener, so
 * every later dispatch is skipped.
 */
package com.brireno.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brireno.R;
import com.brireno.log.Logger;
import com.brireno.util.DeviceUtils;

import java.net.SocketTimeoutException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FinalRequest<REQ extends Request, RESULT> {

    private static Logger LOG = Logger.getLogger(FinalRequest.class);

    /**
     * Negative codes passed to onRequestError for failures found in this class; the code here
     * sends NO_NETWORK, REQ_TIME_OUT and PARSE_JSON_ERROR.
     */
    public static final int NO_NETWORK = -1;
    public static final int CONNECTION_SERVER_ERROR = -2;
    public static final int PARAMETER_ERROR = -3;
    public static final int PARSE_JSON_ERROR = -4;
    public static final int RESPONSE_ERROR = -5;
    public static final int HOST_ERROR = -6;
    public static final int PARSE_STREAM_ERROR = -7;
    public static final int URL_NOT_FOUND = -8;
    public static final int REQ_TIME_OUT = -9;
    public static final int UNKNOW_ERROR = -16777215;
    private Context mContext;
    private ServerInfo mServerInfo;
    private REQ mRequest;
    private Class<RESULT> mResultClazz;
    private FinalRequestListener<Response<RESULT>> mRequestCallback;

    /**
     * isFinished starts true so that a fresh instance reports not running; doRequest clears both
     * flags.
     */
    private boolean isCancelled = false;
    private boolean isFinished = true;

    public FinalRequest(Context ctx, ServerInfo serverInfo) {
        this.mContext = ctx;
        this.mServerInfo = serverInfo;
    }
    
    private FinalHttp mFinalHttp;
    private int mRetryCount = 3;

    /** Tries after an I/O error; set before the first doRequest, which builds the client. */
    public void setRetryCount(int count) {
        mRetryCount = count;
    }

    /**
     * The request, result class and listener are kept in fields that the callbacks read when they
     * fire, so a second call before the first finishes sends the first call's pending results to
     * the new listener and class.
     */
    public void doRequest(REQ req, Class<RESULT> clazz, FinalRequestListener<Response<RESULT>> callback) {
        isCancelled = false;
        isFinished = false;

        this.mResultClazz = clazz;
        this.mRequestCallback = callback;
        this.mRequest = req;

        // Fails fast only when neither Wi-Fi nor any network is reported up; the listener then
        // gets NO_NETWORK and afterResponseEnd, and no HTTP call is made.
        if (!DeviceUtils.isWifiOk(mContext) && !DeviceUtils.isNetworkConnected(mContext)) {
            isFinished = true;
            if (mRequestCallback != null) {
                String msg = mContext.getString(R.string.no_network_connection);
                mRequestCallback.onRequestError(NO_NETWORK, msg);
                mRequestCallback.afterResponseEnd();
            }
        } else {
            // The client is built once, so the User-Agent and retry count from the first call hold
            // for every later request on this instance.
            if(mFinalHttp == null){
                mFinalHttp = new FinalHttp();
                mFinalHttp.addHeader("User-Agent", mServerInfo.userAgent);
                mFinalHttp.configRequestExecutionRetryCount(mRetryCount);
            }
            mFinalHttp.post(req.getFullUrl(mServerInfo), req.getRequestParams(), mBuiltInCallback);
        }
    }

    private AjaxCallBack<String> mBuiltInCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            // isFinished is set before parsing starts, so isRequestRunning already returns false
            // while GsonTask is still working.
            isFinished = true;
            new GsonTask().execute(t);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            isFinished = true;
            LOG.e(strMsg, t);
            LOG.e(mRequest.toString());
            // A socket timeout replaces FinalHttp's code and message with REQ_TIME_OUT and a
            // localized text; any other failure passes them through unchanged.
            if (t instanceof SocketTimeoutException) {
                errorNo = REQ_TIME_OUT;
                strMsg = mContext.getString(R.string.req_time_out);
            }
            if (mRequestCallback != null) {
                mRequestCallback.onRequestError(errorNo, strMsg);
                mRequestCallback.afterResponseEnd();
            }
        }

        @Override
        public void onLoading(long count, long current) {
            if (mRequestCallback != null) {
                mRequestCallback.onLoading(count, current);
            }
        }

        @Override
        public void onStart() {
            if (mRequestCallback != null) {
                mRequestCallback.beforeRequestStart();
            }
        }
    };

    private class GsonTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return buildResultData(params[0]);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object o) {
            if (mRequestCallback != null) {
                Response<RESULT> result = (Response<RESULT>) o;
                if (result != null) {
                    // Code 0 from the server's result field counts as success; any other value
                    // goes to onResponseFailure.
                    if (result.result == 0) {
                        mRequestCallback.onResponseSucceed(result);
                    } else {
                        mRequestCallback.onResponseFailure(result);
                    }
                } else {
                    // A null result means an empty body, invalid JSON or data of the wrong shape;
                    // only afterResponseEnd follows.
                    LOG.e("Convert responsed string to object failed!");
                }
                mRequestCallback.afterResponseEnd();
            }
            super.onPostExecute(o);
        }

    }

    /**
     * 将接口返回的JSON字符串转换为实体对象
     */
    private Response<RESULT> buildResultData(String content) {
        JSONObject jsonObj = null;
        Response<RESULT> resultWrapper = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                jsonObj = new JSONObject(content);
                String dataJson = jsonObj.optString("data");
                // optInt gives 0 when result is absent or not numeric, so a body of {} builds a
                // Response with code 0 and reaches onResponseSucceed.
                int resultCode = jsonObj.optInt("result");
                String message = jsonObj.optString("message");

                resultWrapper = new Response<RESULT>(resultCode, message, dataJson);
                resultWrapper.rawJson = content;
                // Gson runs only for a non-Void result class and a data string that is neither
                // empty nor "[]"; otherwise data is not assigned here.
                if (mResultClazz != Void.class && !TextUtils.isEmpty(dataJson) && !dataJson.equals("[]")) {
                    Gson gson = new Gson();
                    RESULT resultInfo = gson.fromJson(dataJson, mResultClazz);
                    resultWrapper.data = resultInfo;
                }

            } catch (JSONException | JsonParseException e) {
                // Returning null makes onPostExecute skip both success and failure, so the
                // listener gets only the posted PARSE_JSON_ERROR and then afterResponseEnd.
                resultWrapper = null;
                LOG.d("Response Raw json: " + content);
                LOG.e("Invalid json format, failed to convert!", e);
                e.printStackTrace();
                // Runs on the GsonTask worker thread, so the error is posted to the UI thread, ahead
                // of onPostExecute.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRequestCallback != null) {
                            mRequestCallback.onRequestError(PARSE_JSON_ERROR, "Invalid json format, failed to convert!");
                        }
                    }
                });
            }
        }
        return resultWrapper;
    }

    /**
     * This does not stop the HTTP call or the parsing; with the listener cleared, each dispatch
     * finds null and does nothing.
     */
    public void cancelRequest() {
        isCancelled = true;
        mRequestCallback = null;
    }
    
    public boolean isRequestRunning() {
        return !isCancelled && !isFinished;
    }

}
