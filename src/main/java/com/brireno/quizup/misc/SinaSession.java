/*
 * Process-wide Weibo state: the token from the last authorization, and the uid, which stays 0
 * until a lookup returns one.
 */
package com.brireno.quizup.misc;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class SinaSession {
	public static Oauth2AccessToken token;
	public static long uid;
}
