/*
 * Base for click listeners that carry a DATA payload and can start network requests with an
 * optional loading dialog. Subclasses implement onClick and call doRequest, which wraps the
 * caller's callback so that each request event is passed on to it first and the listener's own
 * dialog is handled afterwards. The dialog is built once per listener in the constructor. It is
 * shown at request start only when showLoading is true, and it is closed on success, failure,
 * error, cancel or end.
 */
package com.brireno.quizup.clickevent.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.LoadingDialog;

public abstract class BaseClick<DATA> implements View.OnClickListener {

	protected Context			context;
	protected Activity			mActivity;
	protected DATA				data;

	private LoadingDialog loadingDialog;

	public BaseClick(Context ctx, DATA data) {
		context = ctx;
		// The context must be an Activity, or this cast throws ClassCastException; requests and
		// wrapper callbacks are both bound to mActivity.
		mActivity = (Activity) ctx;
		this.data = data;
		loadingDialog = new LoadingDialog(context);

	}

	/**
	 * @param req
	 * @param respClzz
	 * @param callback
	 * @param showLoading 是否显示加载中
	 */
	public <T> void doRequest(Request req, Class<T> respClzz, final SimpleRequestCallback<T> callback, final boolean showLoading) {
		// Each call builds a new FinalRequest to a fixed host on port 80, so concurrent requests
		// from one listener share only the loading dialog.
		FinalRequest<Request, T> request = new FinalRequest<Request, T>(mActivity, new ServerInfo("api.quizserver.example", 80));
		
		// A null callback is allowed: every forwarding step checks it, so the wrapper still shows
		// and closes the dialog on its own.
		final SimpleRequestCallback<T> wrapCallback = new SimpleRequestCallback<T>(mActivity) {

			@Override
			public void beforeRequestStart() {
				super.beforeRequestStart();
				if (callback != null) {
					callback.beforeRequestStart();
				}

				if (showLoading) {
					loadingDialog.show();
				}
			}

			@Override
			public void onResponseSucceed(Response<T> result) {
				if (callback != null) {
					callback.onResponseSucceed(result);
				}
				// The isShowing check makes dismiss harmless when showLoading was false, or when
				// an earlier event already closed the dialog, for example success followed by
				// afterResponseEnd.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void afterResponseEnd() {
				super.afterResponseEnd();
				if (callback != null) {
					callback.afterResponseEnd();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onRequestCancelled() {
				super.onRequestCancelled();
				if (callback != null) {
					callback.onRequestCancelled();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onLoading(final long count, final long current) {
				super.onLoading(count, current);
				if (callback != null) {
					callback.onLoading(count, current);
				}
			}

			@Override
			public void onRequestError(int errorCode, String errorMessage) {
				super.onRequestError(errorCode, errorMessage);
				if (callback != null) {
					callback.onRequestError(errorCode, errorMessage);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponseFailure(Response<T> result) {
				super.onResponseFailure(result);
				if (callback != null) {
					callback.onResponseFailure(result);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}

		};

		request.doRequest(req, respClzz, wrapCallback);
	}

}
