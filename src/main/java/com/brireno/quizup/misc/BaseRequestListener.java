/*
 * Gives every error callback of the Tencent IRequestListener an empty body, so a subclass
 * overrides only the failures it cares about. The class stays abstract, so any interface method
 * not listed here is left for each subclass to supply.
 */
package com.brireno.quizup.misc;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * A subclass that does not override one of these methods gets a no-op, and that kind of error
 * passes without any effect.
 */
public abstract class BaseRequestListener implements IRequestListener {

	@Override
	public void onConnectTimeoutException(ConnectTimeoutException e,
			Object obj) {
	}

	@Override
	public void onHttpStatusException(HttpStatusException e, Object obj) {
	}

	@Override
	public void onIOException(IOException e, Object obj) {
	}

	@Override
	public void onJSONException(JSONException e, Object obj) {
	}

	@Override
	public void onMalformedURLException(MalformedURLException e, Object obj) {
	}

	@Override
	public void onNetworkUnavailableException(NetworkUnavailableException e,
			Object obj) {
	}

	@Override
	public void onSocketTimeoutException(SocketTimeoutException e,
			Object obj) {
	}

	@Override
	public void onUnknowException(Exception e, Object obj) {
	}
}
