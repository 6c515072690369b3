package com.brireno;

import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.FinalRequestListener;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.LoadingDialog;
import com.brireno.ui.ToastUtils;

/**
 * Base activity that sends requests to the server of {@link #getRequestServerInfo()}.
 * <p>
 * {@link #doRequest(Request, Class)} delivers the reply to this activity itself. The listener
 * interface is implemented raw, so a subclass may take the reply either as
 * {@code onResponseSucceed(Response<T>)} or as {@code onResponseSucceed(Object)}: the Object forms
 * below are what the request calls, and unless overridden they hand the reply on to the
 * Response forms. {@link #doRequest(Request, Class, SimpleRequestCallback)} delivers it to the
 * given callback instead.
 * <p>
 * While {@link #isShowLoadingDialog} is set when a request is sent, a {@link LoadingDialog}
 * covers the screen until that request ends.
 *
 * @param <T> the data type of the replies this activity receives itself
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class NetworkRequestBaseActivity<T> extends SherlockFragmentActivity implements FinalRequestListener {

	private static Logger LOG = Logger.getLogger(NetworkRequestBaseActivity.class);

	/** Show the loading dialog during the requests sent from now on. */
	protected boolean isShowLoadingDialog = true;

	/** When false, requests are sent once, without retries after an I/O error. */
	protected boolean retryEnabled = true;

	private LoadingDialog mLoadingDialog;

	/** The latest request answered to this activity; cancelled when the activity goes. */
	private FinalRequest<Request, ?> mCurrentRequest;

	/**
	 * The server every request of this activity goes to.
	 */
	public abstract ServerInfo getRequestServerInfo();

	/**
	 * Sends req; the reply, parsed as clazz, comes back to this activity's listener methods.
	 */
	public <R> void doRequest(Request req, Class<R> clazz) {
		FinalRequest<Request, R> request = new FinalRequest<Request, R>(this, getRequestServerInfo());
		if (!retryEnabled) {
			request.setRetryCount(0);
		}
		mCurrentRequest = request;
		request.doRequest(req, clazz, new RequestListener<R>(this, isShowLoadingDialog));
	}

	/**
	 * Sends req; the reply, parsed as clazz, goes to callback. The caller may keep the returned
	 * request to cancel it.
	 */
	public <R> FinalRequest<Request, R> doRequest(Request req, Class<R> clazz, SimpleRequestCallback<R> callback) {
		FinalRequest<Request, R> request = new FinalRequest<Request, R>(this, getRequestServerInfo());
		if (!retryEnabled) {
			request.setRetryCount(0);
		}
		request.doRequest(req, clazz, new RequestListener<R>(callback, isShowLoadingDialog));
		return request;
	}

	/** Same as {@link #doRequest(Request, Class)}, with the raw types its callers use. */
	public void request(Request req, Class clazz) {
		doRequest(req, clazz);
	}

	/** Same as {@link #doRequest(Request, Class, SimpleRequestCallback)}, with the raw types its callers use. */
	public FinalRequest requestWithCallback(Request req, Class clazz, SimpleRequestCallback callback) {
		return doRequest(req, clazz, callback);
	}

	public void setShowDialogOnRequest(boolean show) {
		isShowLoadingDialog = show;
	}

	public void showLoadingDialog() {
		if (isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		if (mCurrentRequest != null && mCurrentRequest.isRequestRunning()) {
			mCurrentRequest.cancelRequest();
		}
		mCurrentRequest = null;
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void beforeRequestStart() {
	}

	@Override
	public void onLoading(long count, long current) {
	}

	@Override
	public void onResponseSucceed(Object response) {
		onResponseSucceed((Response<T>) response);
	}

	public void onResponseSucceed(Response<T> response) {
	}

	@Override
	public void onResponseFailure(Object response) {
		onResponseFailure((Response<T>) response);
	}

	public void onResponseFailure(Response<T> response) {
		showResponseError(response);
	}

	/**
	 * Tells the user that the server refused the request, with the server's message if it gave
	 * one.
	 */
	public void showResponseError(Response<T> response) {
		if (!TextUtils.isEmpty(response.message)) {
			ToastUtils.showToast(this, response.message);
		} else {
			ToastUtils.showToast(this, R.string.action_failed);
		}
		LOG.e("onResponseFailure: " + response.result + ", " + response.message);
	}

	@Override
	public void afterResponseEnd() {
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		ToastUtils.showToast(this, R.string.request_failure, TextUtils.isEmpty(errorMessage) ? "Unknown" : errorMessage);
		LOG.e("errorCode: " + errorCode + ", errorMessage: " + errorMessage);
	}

	@Override
	public void onRequestCancelled() {
	}

	/**
	 * Hands every event on to the target listener, with the loading dialog around the request
	 * when asked for.
	 */
	private class RequestListener<R> implements FinalRequestListener<Response<R>> {

		private final FinalRequestListener<Response<R>> mTarget;
		private final boolean mShowDialog;

		RequestListener(FinalRequestListener<Response<R>> target, boolean showDialog) {
			mTarget = target;
			mShowDialog = showDialog;
		}

		@Override
		public void beforeRequestStart() {
			if (mShowDialog) {
				showLoadingDialog();
			}
			if (mTarget != null) {
				mTarget.beforeRequestStart();
			}
		}

		@Override
		public void onLoading(long count, long current) {
			if (mTarget != null) {
				mTarget.onLoading(count, current);
			}
		}

		@Override
		public void onResponseSucceed(Response<R> response) {
			if (mTarget != null) {
				mTarget.onResponseSucceed(response);
			}
		}

		@Override
		public void onResponseFailure(Response<R> response) {
			if (mTarget != null) {
				mTarget.onResponseFailure(response);
			}
		}

		@Override
		public void afterResponseEnd() {
			if (mTarget != null) {
				mTarget.afterResponseEnd();
			}
			if (mShowDialog) {
				dismissLoadingDialog();
			}
		}

		@Override
		public void onRequestError(int errorCode, String errorMessage) {
			if (mTarget != null) {
				mTarget.onRequestError(errorCode, errorMessage);
			}
		}

		@Override
		public void onRequestCancelled() {
			if (mTarget != null) {
				mTarget.onRequestCancelled();
			}
		}
	}
}
