/*
 * Declares a one-method callback interface, whose implementers handle successful sharing.
 */
package com.brireno.quizup.misc;

public interface ShareCallback {
	void onShareSuccess();
}
