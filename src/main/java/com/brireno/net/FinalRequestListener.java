/*
 * Callbacks for one request's lifecycle: start, progress, server success or failure, end,
 * transport error and cancellation, typed by response.
 */
package com.brireno.net;

public interface FinalRequestListener<T> {
	
	public void beforeRequestStart();
	
	public void onLoading(long count, long current);
	
	public void onResponseSucceed(T response);
	
	public void onResponseFailure(T response);
	
	public void afterResponseEnd();
	
	public void onRequestError(int errorCode, String errorMessage);
	
	public void onRequestCancelled();
}
