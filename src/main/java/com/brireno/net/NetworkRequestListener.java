package com.brireno.net;

/**
 * <p>The Interface NetworkRequestListener.</p>
 *
 * @param <T> the generic type
 */
public interface NetworkRequestListener<T extends Response<?>> {

	/**
	 * Invoked before the request start.
	 */
	public void beforeNetworkRequestStart();
	
	/**
	 * Called there is succeed response.
	 *
	 * @param response the response
	 */
	public void onNetworkResponseSucceed(T response);
	
	/**
	 * Called there is request error.
	 *
	 * @param errorCode the error code
	 * @param errorMessage the error message
	 */
	public void onNetworkRequestError(int errorCode, String errorMessage);
	
	/**
	 * Called there is request canceled.
	 */
	public void onNetworkRequestCancelled();

}
