/*
 * Base callback that gives every request default reactions: transport errors and server failures
 * show a toast when a Context was given and are always logged, cancellation is only logged, and
 * start, end and progress do nothing. Subclasses only have to supply onResponseSucceed and may
 * override the rest.
 */
package com.brireno.net;

import android.content.Context;
import android.text.TextUtils;

import com.brireno.R;
import com.brireno.log.Logger;
import com.brireno.ui.ToastUtils;

/**
 * <p>The Class SimpleRequestCallback.</p>
 *
 */
public abstract class SimpleRequestCallback<T> implements FinalRequestListener<Response<T>> {
	
	private Logger LOG=Logger.getLogger(SimpleRequestCallback.class);
	
	private Context mContext;
	
	/**
	 * Instantiates a new simple request callback.
	 *
	 * @param context the context
	 */
	public SimpleRequestCallback(Context context) {
		this.mContext=context;
	}
	
	@Override
	public void beforeRequestStart() {
	}

	@Override
	public void afterResponseEnd() {
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		// A null context skips the toast, but the error is still logged below.
		if (mContext != null) {
			if (!TextUtils.isEmpty(errorMessage)) {
				// An empty or null message falls back to "Unknown" so the toast always has text.
				ToastUtils.showToast(mContext, R.string.request_failure, errorMessage);
			} else {
				ToastUtils.showToast(mContext, R.string.request_failure, "Unknown");
			}
		}
		LOG.error("errorCode: "+errorCode+", errorMessage: "+errorMessage);
	}
	
	@Override
	public void onResponseFailure(Response<T> response) {
		if (mContext != null) {
			// The server's message is preferred; an empty one falls back to the generic
			// action_failed text.
			if (!TextUtils.isEmpty(response.message)) {
				ToastUtils.showToast(mContext, response.message);
			} else {
				ToastUtils.showToast(mContext, R.string.action_failed);
			}
		}
		LOG.error("onResponseFailure:"+response.message);
	}
	
	@Override
	public void onRequestCancelled() {
		LOG.debug("request is cancelled.");
	}

	@Override
	public void onLoading(long count, long current) {
		
	}

}
