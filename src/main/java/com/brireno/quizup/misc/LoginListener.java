/*
 * Tells a caller whether a Weibo login ended in failure or success.
 */
package com.brireno.quizup.misc;

public interface LoginListener {
	void onLoginFailure();
	void onLoginSuccess();
}
