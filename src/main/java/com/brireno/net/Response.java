/*
 * Carries a result code, message and data JSON from the constructor; data and rawJson start null
 * for later filling, and all fields are transient.
 */
package com.brireno.net;

public class Response<T> {
	
	public static final int RESULT_SUCCESS = 0;

	public static final int RESULT_FAILED = 1;
	
	public transient T data;

	public transient String rawJson;
	
	public transient int result;
	
	public transient String message;
	
	public transient String dataJson;
	
	public Response(int resultCode, String message, String dataJson) {
		this.result = resultCode;
		this.message = message;
		this.dataJson = dataJson;
	}
	

}
