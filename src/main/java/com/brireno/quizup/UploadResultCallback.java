/*
 * Handles the reply to uploading a finished game's result. A loading fragment is shown before the
 * request and hidden after it. Success opens the result screen with the server's model. A failure
 * or an error falls back to a local result through computeResult(false) and logs an analytics
 * event.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.ui.ToastUtils;
import com.brireno.util.NetworkUtils;

/**
 * 提交答题后的回调
 */
final class UploadResultCallback extends SimpleRequestCallback {

    final PlayerActivity activity;

    UploadResultCallback(PlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    /**
     * 请求发起之前的处理。
     */
    @Override
    public void beforeRequestStart() {
    	// Pairs with afterResponseEnd, which hides the same loading fragment.
    	activity.showLoadingFragment();
    }

    /**
     * 请求结束后的处理。
     */
    @Override
    public void afterResponseEnd() {
    	activity.hideLoadingFragment();
    }
    @Override
    public void onResponseSucceed(Object data) {
    	Response response = (Response)data;
    	activity.goToResult((PlayUploadResultModel)response.data);
    }

    @Override
    public void onResponseFailure(Response response) {
    	// The label records whether a network was available when the failure happened. For
    	// example, playType 1 with a network gives upload_result_1_networktrue.
    	String network = NetworkUtils.isNetworkAvailable(activity) ? "networktrue" : "networkfalse";
    	// Both failure paths set this flag before computing the local result.
    	activity.isDisconectd = true;
    	activity.computeResult(false);
    	AnalyticsUtil.trackEventWithSource(activity, "EVENT_UPLOAD_RESULT_FAIL", "upload_result_" + activity.playType + "_" + network);
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    	String network = NetworkUtils.isNetworkAvailable(activity) ? "networktrue" : "networkfalse";
    	// -9 gets the banned-account toast. Every other code gets the generic upload-failed toast,
    	// and both then compute the local result.
    	if (errorCode == -9) {// 如果是被封了
			ToastUtils.showToast(activity, R.string.tip_account_is_banned);
    	} else {
    		ToastUtils.showToast(activity, R.string.tip_upload_result_failed);
    	}
		activity.isDisconectd = true;
    	activity.computeResult(false);
		// Unlike in onResponseFailure, this event is sent with a key-value pair rather than as a
		// source label.
		AnalyticsUtil.trackEventWithPairs(activity, "EVENT_UPLOAD_RESULT_FAIL", "错误详情", "upload_result_" + activity.playType + "_" + network);
    }
}
