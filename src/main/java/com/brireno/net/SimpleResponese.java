/*
 * A Response with no typed data, for replies that carry only result and message.
 */
package com.brireno.net;

public class SimpleResponese extends Response<Void> {

	public SimpleResponese(int resultCode, String message, String dataJson) {
		super(resultCode, message, dataJson);
	}

}
